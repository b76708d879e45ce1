/*
 * Holds app-wide constants: string keys, integer request codes, user mode values and a default
 * ordered list of integer item ids. Nothing here has behaviour; a value matters only where other
 * code compares it or passes it on.
 */
package com.raltazo.iweight.utils;

import java.util.ArrayList;
import java.util.List;

public class Configs
{
	/**
	 * These are plain strings compared by text, so changing one changes what any code checking
	 * against it will match.
	 */
	public static final String DEFAULT_LANGUAGE_EN = "LANGUAGE_EN";
	public static final String DEFAULT_LANGUAGE_ZH = "LANGUAGE_ZH";
	public static final String SP_AGREE_PRIVACY = "AGREE_PRIVACY";
	/**
	 * Only the array reference is final; its two elements can still be reassigned at run time.
	 */
	public static final String[] DID_DEVICE_NAME = { "FitTrack", "icomon" };
	/**
	 * The request codes in this class take each value from 0 through 15 exactly once, so a new
	 * code needs an unused value to stay distinguishable.
	 */
	public static final int REQUEST_CODE_VISITOR = 1;
	public static final String EXTRA_USER_CHANGED = "USER_CHANGED";
	public static final String EXTRA_DEVICE_DATA_CHANGED = "DEVICE_DATA_CHANGED";
	public static final String EXTRA_RECORD_DATA_CHANGED = "RECORD_DATA_CHANGED";
	public static final String EXTRA_DEVICE_DELETE = "DEVICE_DELETE";
	public static final String EXTRA_USER_DELETED = "USER_DELETED";
	public static final String EXTRA_CLICK_ITEM_TYPE = "ITEM_TYPE";

	public static final String EXTRA_DEVICE_EDITED = "DEVICE_EDITED";
	public static final String EXTRA_DEVICE_DATA = "DEVICE_DATA";
	public static final String EXTRA_DEVICE_RECORD_DELETE = "DEVICE_RECORD_DELETE";
	public static final String EXTRA_DEVICE_RECORD_DATA_LIST = "DEVICE_RECORD_DATA_LIST";
	public static final String EXTRA_USER_INFO = "USER_INFO";
	public static final String EXTRA_CURRENT_EMAIL = "CURRENT_EMAIL";
	public static final String EXTRA_REQUEST_CODE = "REQUEST_CODE";
	public static final String EXTRA_BODY_TYPE = "BODY_TYPE";
	public static final String EXTRA_BODY_FAT_DATA = "BODY_FAT_DATA";
	public static final String EXTRA_IS_CURRENT_USER = "IS_CURRENT_USER";
	public static final String EXTRA_USER_WEIGHT_UNIT = "WEIGHT_UNIT";
	// body type
	public static final int USER_MODE_ATHLETE = 1;
	/**
	 * Mode values 0 to 2 overlap request-code numbers; for example, USER_MODE_GENERAL and
	 * REQUEST_CODE_HOME_TO_ADD_USER are both 0, so the two sets are told apart only by where they
	 * are used.
	 */
	public static final int USER_MODE_GENERAL = 0;
	public static final int USER_MODE_PREGNANCY = 2;
	// 我-用户管理
	public static final int REQUEST_CODE_MY_TO_USR_MANAGE = 2;
	// 我-更换单位
	public static final int REQUEST_CODE_MY_TO_CHANGE_UNIT = 3;
	// 我-设置个人资料
	public static final int REQUEST_CODE_MY_TO_EDIT = 4;
    // 我-设备管理
    public static final int REQUEST_CODE_MY_TO_DEVICE_MANAGE = 5;
    // 我-新增设备
    public static final int REQUEST_CODE_MY_TO_BIND_DEVICE = 6;

	public static final int REQUEST_CODE_MANAGE_TO_EDIT = 7;
	// 用户管理-添加新用户
	public static final int REQUEST_CODE_MANAGE_TO_ADD = 8;
	// 设备管理-编辑设备
	public static final int REQUEST_CODE_DEVICE_MANAGE_TO_EDIT = 9;
	// 设备管理-新增设备
	public static final int REQUEST_CODE_DEVICE_MANAGE_TO_BIND = 10;
	// 登陆-试用
	public static final int REQUEST_CODE_TRY = 11;
	// 登陆-编辑个人信息界面
	public static final int REQUEST_CODE_LOGIN_TO_EDIT = 12;
	// 编辑个人信息-配对设备
	public static final int REQUEST_CODE_USER_TO_BIND = 13;
	// 首页-添加家庭成员
	public static final int REQUEST_CODE_HOME_TO_ADD_USER = 0;
	// 首页-添加家庭成员 带单条数据
	public static final int REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA = 14;
    // 首页-设备管理固定到历史界面
    public static final int REQUEST_CODE_HOME_TO_DEVICE_RECORD = 15;
    // 备孕日志
    public static final int USER_MODE_PREGNANCY_LOG = -2;
	/**
	 * Filled by an anonymous ArrayList subclass whose instance block adds ten ids in the order 19,
	 * 17, 18, then 0 through 6, and the list keeps that order. The list is mutable and shared, so
	 * an add or remove through it is seen by every reader.
	 */
	public static final List<Integer> DEFAULT_SHOW_ITEMS = new ArrayList<Integer>()
	{
		// ArrayList is Serializable, so this anonymous subclass declares its own serialVersionUID
		// to fix its serial form.
		private static final long serialVersionUID = -803877517494147894L;

		{
			add(19);
			add(17);
			add(18);
			add(0);
			add(1);
			add(2);
			add(3);
			add(4);
			add(5);
			add(6);
		}
	};

}
