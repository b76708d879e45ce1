/*
 * Collects the app's shared constants in one static holder: preference and broadcast key strings,
 * remote message and update addresses, a table-creation statement, storage paths under external
 * storage, unit codes and numeric limits. It has no methods and holds no behavior. Many fields are
 * public static but not final, so any code can reassign them at runtime and later readers see the
 * new value. The storage paths are built from one another during class initialization, so the
 * external storage root is read once, when the class is first loaded.
 */
package com.raltazo.iweight.utils;

import android.os.Environment;

public class StringConstant {

    public static final String RedPoint_BroadcastAction = "RedPoint_BroadcastAction";

    public static final String RedPoint_Broadcast_hasClick = "RedPoint_Broadcast_hasClick";
    public static final String RedPoint_Broadcast_LaiYuan = "RedPoint_Broadcast_LaiYuan";
    //发送后接收到广播，是点击红点启动的，还是不是点击红点启动的（防止按了返回键不能在红点后面记录）
    public static final String RedPoint_Broadcast_Content = "RedPoint_Broadcast_Content";

    public static final String RedPoint_Broadcast_ClickedInfo = "RedPoint_Broadcast_ClickedInfo";

    //设置界面显示新版本
    public static final String RedPoint_sp_setting_newVersion = "RedPoint_sp_setting_newVersion";

    //设置界面显示消息
    public static final String RedPoint_sp_setting_MsgInfo = "RedPoint_sp_setting_MsgInfo";

    //个人主页显示应用消息
    public static final String RedPoint_sp_info_newPullMessage = "RedPoint_sp_info_newPullMessage";


    //英文版 数据地址
    public static String PullMessageOfPackage_Remote_en = "http://vendor.example/apkPullMessage_iweight_en/DatesMessage/";
    //中文版 数据地址
    public static String PullMessageOfPackage_Remote = "http://vendor.example/apkPullMessage_iweight/DatesMessage/";

    public static String PullMessageOfXml_Remote_en = "http://vendor.example/apkPullMessage_iweight_en/pullInfo.xml";
    public static String PullMessageOfXml_Remote = "http://vendor.example/apkPullMessage_iweight/pullInfo.xml";

    /**
     * A plain mutable String rather than a compile-time constant, so callers read its current
     * value at runtime. The static final Strings in this class are instead copied into calling
     * classes when those are compiled, so changing one needs those classes rebuilt.
     */
    public static String SPFILE_NAME = "config";
    public static String SP_CONFIG_VERSIONNAME = "version_name";

    /**
     * 注册成功后，进入手机APP
     */
    public static final String SP_SHOW_GUIDE = "SHOW_GUIDE";
    /**
     * 注册、登陆后，获取did完毕，返回数据did判断
     */
    public static final String SP_DID = "SP_DID";
    /**
     * 是否启动服务时请求更新未的标志
     */
    public static final String SP_NEED_UPDATE = "NEED_UPDATE";

    /**
     * 数据库需要更新的嫣标识
     */
    public static int userDBVersion = 1;

    /**
     * The if-not-exists clause makes running this statement again harmless. The table name is
     * written into the SQL text, not taken from DEFAULTUSER_NAME, so changing that field does not
     * rename the table. The date, number and imgSize columns are varchar, so they sort and compare
     * as text: for example '9' sorts after '10'.
     */
    public static String CreatDefaultUserPullInfoTable = "create table if not exists defaultuser (id integer primary key autoincrement,date varchar(20),number varchar(20),title varchar(100),imgSize varchar(20),webUrl varchar(100))";

    public static int YouKeNumber = 0;//没有打开的就没有作用  0表示默认模式,正常模式，其他这些大于1才有
    //默认用户，暂时不需要用户的，先合并数据方法，合并再拆分
    public static String DEFAULTUSER_NAME = "defaultuser";

    public static final int MAX_USER_NUMBER = 8;

    public static final String APK_PACKAGENAME = "com.raltazo.iweight";

    public static final String UPDATE_APKNAME = "fittrack.apk";

    /**
     * Evaluated once at class load and ends with a slash, so appending a file name gives a full
     * path. For example, SAVE_FILEPATH + UPDATE_APKNAME gives the external root followed by
     * /iweight/fittrack.apk.
     */
    public static final String SAVE_FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/iweight/";

    public static String pullMessage_broad = "pullMessage_broad";
    public static String pullMessage_broad_SN = "pullMessage_broad_SN";
    public static String pullMessage_broad_XiaZaiJieGuo = "pullMessage_broad_XiaZaiJieGuo";
    public static String pullMessage_XiaZaiJieGuo = "pullMessage_XiaZaiJieGuo";
    public static String pullMessageSN = "pullMessageSN";

    public static String updateUserResult = "update_user_fail";

    public static String closeLoginAndRstUI = "closeLoginAndRstUI";
    public static String SP_CurrentUserName = "SP_CurrentUserName";//当前用户
    public static String SP_Query_CurrentUserName = "SP_Query_CurrentUserName";
    /**
     * 更新版本号任务
     */
    public static final String URL_UPDATE_VERJSON = "ver.json";
    public static String URL_UPDATE_INFO = "updateInfo.xml";
    public static String URL_UPDATE_SERVER = "http://vendor.example/apkUpdateiweightFat/";
    public static final String AICARE_UPDATE_URL = "http://res.vendor.example/aifit/";

    public static String serverLogAddress = "http://vendor.example/UploadFile/UploadFileServlet";

    public static final String LOGINDIALOG_DISMISS = "LOGINDIALOG_DISMISS";


    /**
     * Base for the cache paths declared below it. Java runs static initializers in textual order,
     * so those fields must stay after this one. Each adds a slash-terminated segment or a file
     * name; for example, img_HeadIcon becomes the root plus /iweight/cache/headimgCache/user.jpg.
     */
    public static String LOCATION_STORAGE_CACHE = Environment.getExternalStorageDirectory().toString() + "/iweight/cache/";
    public static String Location_BaiduTagCache = LOCATION_STORAGE_CACHE + "baidutag.txt";
    public static String HeadIconCacheFile = LOCATION_STORAGE_CACHE + "headimgCache/";
    public static String img_HeadIcon = HeadIconCacheFile + "user.jpg";

    /**
     * The crash, feedback and message-image directories share the same cache base, so moving
     * LOCATION_STORAGE_CACHE moves all of them together.
     */
    public static String crashLogDirPath = LOCATION_STORAGE_CACHE + "crash/";
    public static String feedbackDirPath = LOCATION_STORAGE_CACHE + "feedback/";
    public static String PullMessageOfImgCache = LOCATION_STORAGE_CACHE + "pullmessagecache/datesImg/";

    //登录地址
    public static String SP_Login_ADDRESS = "Login_ADDRESS";

    public static final String THIRD_TYPE_NAME = "THIRD_TYPE_NAME";

    public static final String IS_ADD_COMPANY = "isAddCompany";

    public static final float MAX_SHOW_WEIGHT = 300;//最大显示的真实体重，大于这个就显示体重加上一个数字

    public static final int REQUEST_ENABLE_BT = 1;

    public static final String isBindAccount = "isBindAccount";

    public static int Limit_isChild = 2;

    public static final String DEFAULT_WEIGHT_UNIT = "DEFAULT_WEIGHT_UNIT";

    public static final String USER_HEIGHT_UNIT = "USER_HEIGHT_UNIT";
    /**
     * Integer codes for the height unit; a value other than 0 or 1 matches neither constant.
     */
    public static final int HEIGHT_UNIT_CM = 0;
    public static final int HEIGHT_UNIT_INCH = 1;

    /**
     * 孕期提醒开关
     */
    public static final String PREGNANCY_MODE = "PREGNANCY_MODE";

    public static final int PREGNANCY_MODE_DID = 267;

    public static int qingnian_age = 12;

    public static int Limit_Bmishow = 6;

    public static int Limit_Baoyin = 2;

    public static float Judge_Value = 2.0f;


    public static float Judge_Value_ADC = 20.0f;

    public static final String SP_PRECONNECT_DEVICE_TYPE = "SP_PRECONNECT_DEVICE_TYPE";

    public static String IT_ACTSkip_Type = "IT_ACTSkip_Type";
    public static String IT_ACTSkip_FaQiZhe = "IT_FaQiZhe";//上面那个activity进入了 发起者是：什么（名称）
    public static String IT_ACTSkip_includeData = "IT_ACTSkip_includeData";//是否需要数据  0 不需要  1 需要

    /**
     * Each IT_Type_ value is a distinct lowercase string, so comparing with equals tells the cases
     * apart; two equal values here would make their cases indistinguishable.
     */
    public static String IT_Type_mubiao = "mubiao";
    public static String IT_Type_baiku = "baiku";
    public static String IT_Type_history = "history";
    public static String IT_Type_danweiswitch = "danweiswitch";
    public static String IT_Type_baoyin = "baoyin";
    public static String IT_Type_zhuce = "zhuce";
    public static String IT_Type_denglu = "denglu";
    public static String IT_Type_edituser = "edituser";
    public static String IT_Type_findpwd = "findpwd";
    public static String IT_Type_feedback = "feedback";
    public static String IT_Type_yonghumode = "yonghumode";
    public static String IT_Type_fangke = "fangke";

    public static String SP_HtmlStatu = "SP_HtmlStatu";

    public static String SP_BLE_INFO = "SP_BLE_INFO";

    //这两个，比较的是连接的设备和真实配对的设备，是不是配对的其他
    public static String SP_BindDevice_Address = "SP_BindDevice_Address";
    public static String SP_BindDevice_DeviceType = "SP_BindDevice_DeviceType";

    //记录设备名称
    public static String SP_DeviceName = "SP_DeviceName";
    //设备名称
    public static String Default_DeviceName = "SWAN";
    /**
     * Two alternative default names; neither is final, so code can replace them at runtime.
     */
    public static String Default_DeviceName_ICOMON = "icomon";

    public static String SP_temp_danwei = "SP_temp_danwei";


    /**
     * 推送token获取前，暂时存的地方
     */
    public static final String Push_tags_InSp = "Push_tags_InSp";
    public static final String Push_userid = "push_user_id";
    public static final String Push_channelid = "push_channel_id";

    public static final String IsLoginByThird = "isLoginByThird";

    public static final String Third_UserID = "thirdUserid";
    public static final String Third_UserName = "thirdUserName";
    public static final String Third_UserIconPath = "thirdUserIconPath";
}
