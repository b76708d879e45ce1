/*
 * Turns scale readings and user profiles into display rows, status bands, unit conversions and
 * serialized lists for the weighing screens. Raw scale data is turned into FatData by
 * weiData2FatData or algorithmInfo2FatData. The getHomeHeaderItems, getHomeFooterItems,
 * getRecordItems, getParamItems and getPregnancyItems builders then wrap each metric as a
 * ChildItem. Each item's state comes from a get*State method, which takes boundary values from a
 * get*Divider method and passes them to getState; getDataState later maps that band index to a
 * hint string. The other static helpers convert weights and heights, match readings to users, and
 * convert users, devices and item-id lists to and from JSON or comma-separated strings. There is
 * no instance state; the only shared data are the static tables ages, bmi_boy and bmi_girl.
 */
package com.raltazo.iweight.utils;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import cn.net.aicare.GetMoreFatData;
import cn.net.aicare.MoreFatData;
import cn.net.aicare.algorithmutil.AlgorithmUtil;
import cn.net.aicare.algorithmutil.BodyFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used only through its static methods.
 */
public class DataUtils
{

	/**
	 * getTimeDiff parses with this pattern, so a stored date and time joined by one space must
	 * match this shape or parsing falls back to the current time.
	 */
	public static final String PATTERN_ALL_DATE = "yyyy-MM-dd HH:mm:ss";
	public static final String PATTERN_TIME = "HH:mm:ss";
	/**
	 * Reference BMI for getBodyIndex; a BMI equal to it scores exactly 100.0.
	 */
	private static final float BMI_INDEX = 21.6F;
	/**
	 * getBmi returns 0 for any age below this value.
	 */
	private static final int LIMIT_BMI_AGE = 6;
	private static final String UNIT_KCAL = "kcal";
	private static final String UNIT_PERCENTAGE = "%";
	/**
	 * Row keys for bmi_boy and bmi_girl: row i holds the BMI boundaries for age ages[i], matched
	 * by exact equality in getBmiDivider.
	 */
	public static int[] ages = new int[]{6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	/**
	 * Used for any sex other than 0 or 2; each row holds three ascending values, so getState
	 * yields bands 0 to 3.
	 */
	public static float[][] bmi_boy = new float[][]{{13.8F, 16.8F, 18.5F}, {13.9F, 17.4F, 19.2F}, {14.0F, 18.1F, 20.3F}, {14.1F, 18.9F, 21.4F}, {14.4F, 19.6F, 22.5F}, {14.9F, 20.3F, 23.6F}, {15.4F, 21.0F, 24.7F}, {15.9F, 21.9F, 25.7F}, {16.4F, 22.6F, 26.4F}, {16.9F, 23.1F, 26.9F}, {17.3F, 23.5F, 27.4F}, {17.7F, 23.8F, 27.8F}, {17.9F, 24.0F, 28.0F}};
	/**
	 * Used for sex 0 and 2, with the same row layout as bmi_boy.
	 */
	public static float[][] bmi_girl = new float[][]{{13.3F, 17.0F, 19.2F}, {13.1F, 17.2F, 18.9F}, {13.5F, 18.1F, 19.9F}, {13.8F, 19.0F, 21.0F}, {14.0F, 20.0F, 22.1F}, {14.3F, 21.1F, 23.3F}, {14.7F, 21.9F, 24.5F}, {15.3F, 22.6F, 25.6F}, {16.0F, 23.0F, 26.3F}, {16.6F, 23.4F, 26.9F}, {17.0F, 23.8F, 27.4F}, {17.2F, 23.8F, 27.7F}, {17.3F, 24.0F, 28.0F}};
	/**
	 * These JSON keys are shared by getUserList and getUserListStr, so changing one changes both
	 * the read and the written format; TYPE_USER_EMAIL is only written, never read back.
	 */
	private static final String TYPE_USER_NAME = "username";
	private static final String TYPE_USER_SEX = "sex";
	private static final String TYPE_USER_BIRTH = "birthday";
	private static final String TYPE_USER_PHOTO = "photo";
	private static final String TYPE_USER_EMAIL = "emailaddress";
	private static final String TYPE_USER_HEIGHT = "height";
	private static final String TYPE_USER_TARGET = "target";
	private static final String TYPE_USER_WEI_UNIT = "weightUnit";
	private static final String TYPE_USER_UPDATE_TIME = "updated_time";
	private static final String TAG = "DataUtils";
	/**
	 * 显示项目列表的分隔符
	 * <p>
	 * 每个数字带的意义如下 0-ROM 1-VWC 2-BM 3-BMR 4-UVI 5-SFR 6-PP 7-PA 8-SW 9-CW 10-FAT 11-RFW 12-MM 13-PRO
	 * 17-BMI 18-BFR 19-W 20-PGW 21-PGL
	 */
	private static final String DEFAULT_SHOW_ITEMS_REGEX = ",";


	/**********************************************关于主页的数据生成******************************************************/

	public static List<ChildItem> getHomeFooterItems(FatData fatData, UserInfo userInfo, Context context)
	{
		// A null reading or null user yields an empty list rather than placeholder rows.
		List<ChildItem> list = new ArrayList<>();
		if (fatData == null || userInfo == null)
		{
			return list;
		}
		byte weiUnit = (byte) userInfo.getWeiUnit();
		DecInfo decInfo = fatData.getDecInfo();
		String weiStr = getWeiUnitStr(context, weiUnit);
		float kgDecimal = 1;
		if (decInfo != null)
		{
			kgDecimal = decInfo.getKgDecimal();
		}
		//没有体脂数据的情况下 展示默认项目
		if (fatData.getRom() <= 0 && fatData.getVwc() <= 0 && fatData.getBm() <= 0
				&& fatData.getBmr() <= 0 && fatData.getUvi() <= 0 && fatData.getSfr() <= 0
				&& fatData.getPp() <= 0 && fatData.getBodyAge() <= 0)
		{
			// Every listed composition field is zero or negative, as for a weight-only reading, so
			// placeholder rows are shown; BFR is not part of this test.
			list.addAll(getDefaultItems(userInfo, context));
		}
		else
		{
			// At least one value is present, and getRealItems adds only the positive ones plus the
			// derived masses.
			list.addAll(getRealItems(fatData, userInfo, context));
		}
		return list;
	}

	/**
	 * 获得默认检测项目
	 */
	private static List<ChildItem> getDefaultItems(UserInfo userInfo, Context context)
	{
		// Placeholder rows carry the no-data text and state -1, so getDataState shows the no-data
		// hint; their order (ids 0, 1, 2, 3, 6, 7, 4, 5) matches getRealItems.
		List<ChildItem> list = new ArrayList<>();
		String zanwu = context.getString(R.string.zanwu);
		// Three colours, one for each state that getState can return against a two-value divider.
		int[] color2 = new int[]{R.color.lowColor, R.color.normalColor, R.color.goodColor};
		//肌肉率
		ChildItem romItem = new ChildItem(0, R.mipmap.report_muscle_ic, R.string.ROM, zanwu, UNIT_PERCENTAGE, -1, false);
		romItem.setSubsectionColor(color2);
		list.add(romItem);

		//水分
		ChildItem vwcItem = new ChildItem(1, R.mipmap.report_moisture_ic, R.string.VWC, zanwu, UNIT_PERCENTAGE, -1, false);
		vwcItem.setSubsectionColor(color2);
		list.add(vwcItem);

		//骨量
		byte weiUnit = (byte) userInfo.getWeiUnit();
		// For bone mass, unit 2 is shown as unit 1, so per getWeiUnitStr a stone user sees lb
		// instead of st; getRealItems applies the same swap.
		if (weiUnit == 2)
		{
			weiUnit = 1;
		}
		String weightUnitStr = getWeiUnitStr(context, weiUnit);
		ChildItem bmItem = new ChildItem(2, R.mipmap.report_bone_ic, R.string.BM, zanwu, weightUnitStr, -1, false);
		bmItem.setSubsectionColor(color2);
		list.add(bmItem);


		//基础代谢
		int[] color3 = new int[]{R.color.lowColor, R.color.goodColor};
		ChildItem bmrItem = new ChildItem(3, R.mipmap.report_bmr, R.string.BMR, zanwu, UNIT_KCAL, -1, false);
		bmrItem.setSubsectionColor(color3);
		list.add(bmrItem);


		//蛋白率
		ChildItem ppItem = new ChildItem(6, R.mipmap.report_protein_rate_ic, R.string.PP, zanwu, UNIT_PERCENTAGE, -1, false);
		ppItem.setSubsectionColor(color2);
		list.add(ppItem);


		//身体年龄
		ChildItem baItem = new ChildItem(7, R.mipmap.report_body_age_ic, R.string.BODYAGE, zanwu, "", -1, false);
		list.add(baItem);


		//内脏脂肪等级
		ChildItem uviItem = new ChildItem(4, R.mipmap.report_visceral_fat_ic, R.string.UVI, zanwu, "", -1, false);
		// Three colours for the three bands produced by the {9, 14} UVI divider.
		int[] indexColor = new int[]{R.color.lowColor, R.color.highColor, R.color.overColor};
		uviItem.setSubsectionColor(indexColor);
		list.add(uviItem);


		//皮下脂肪率
		ChildItem sfr = new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic, R.string.SFR, zanwu, UNIT_PERCENTAGE, -1, false);
		sfr.setSubsectionColor(new int[]{R.color.lowColor, R.color.normalColor, R.color.highColor});
		list.add(sfr);

		//添加一些根据身高性别等数据 可以计算得出的新的数据
		list.addAll(getNewDefaultItems(userInfo, context));
		return list;
	}

	/**
	 * 获得根据用户数据计算得出的默认项目数据
	 *
	 * @param userInfo
	 * @param context
	 * @return
	 */
	private static List<ChildItem> getNewDefaultItems(UserInfo userInfo, Context context)
	{
		// Users younger than 7 get none of the six derived rows, the same cutoff
		// getMoreFatDataItems uses.
		List<ChildItem> list = new ArrayList<>();
		if (userInfo.getAge() < 7)
		{
			return list;
		}
		String zanwu = context.getString(R.string.zanwu);
		// Unlike bone mass, derived masses keep the user's unit, including stone.
		String weightUnitStr = getWeiUnitStr(context, (byte) userInfo.getWeiUnit());
		//标准体重
		ChildItem sw = new ChildItem(8, R.mipmap.report_standard_weight_ic, R.string.SW, zanwu, weightUnitStr, -1, false);
		list.add(sw);
		//控制体重
		ChildItem cw = new ChildItem(9, R.mipmap.report_weight_control_ic, R.string.CW, zanwu, weightUnitStr, -1, false);
		list.add(cw);
		//脂肪量
		ChildItem fat = new ChildItem(10, R.mipmap.report_body_fat_ic, R.string.FAT, zanwu, weightUnitStr, -1, false);
		// Four colours, because fat mass reuses the four-band body-fat-rate state.
		fat.setSubsectionColor(new int[]{R.color.lowColor, R.color.normalColor, R.color.highColor, R.color.overColor});
		list.add(fat);
		//去脂体重
		ChildItem rfw = new ChildItem(11, R.mipmap.report_weight_without_fat_ic, R.string.RFW, zanwu, weightUnitStr, -1, false);
		list.add(rfw);
		//骨骼肌量
		ChildItem mm = new ChildItem(12, R.mipmap.report_muscle_weight_ic, R.string.MM, zanwu, weightUnitStr, -1, false);
		mm.setSubsectionColor(new int[]{R.color.lowColor, R.color.normalColor, R.color.goodColor});
		list.add(mm);
		//蛋白质含量
		ChildItem pro = new ChildItem(13, R.mipmap.report_the_amount_of_protein_ic, R.string.PRO, zanwu, weightUnitStr, -1, false);
		pro.setSubsectionColor(new int[]{R.color.lowColor, R.color.normalColor, R.color.goodColor});
		list.add(pro);
		return list;
	}

	/**
	 * 展示实际的检测项目
	 */
	private static List<ChildItem> getRealItems(FatData fatData, UserInfo userInfo, Context context)
	{
		// Each metric is added only when positive, with its band from the matching get*State call;
		// setNumber keeps the raw float while the text holds the formatted value.
		List<ChildItem> list = new ArrayList<>();
		ChildItem childItem;
		// Percentages are shown to one decimal place; BMR overrides this with 0.
		int decimal = 1;
		int[] color2 = new int[]{R.color.lowColor, R.color.normalColor, R.color.goodColor};
		// 0 ROM//肌肉率
		if (fatData.getRom() > 0)
		{

			int romDivider = getRomState(userInfo.getSex(), fatData.getRom());
			childItem = new ChildItem(0, R.mipmap.report_muscle_ic, R.string.ROM, ParseData.keepDecimal(fatData.getRom(), decimal), UNIT_PERCENTAGE, romDivider, false);
			childItem.setNumber(fatData.getRom());
			childItem.setSubsectionColor(color2);
			list.add(childItem);
		}
		//1 VWC//体内水分
		if (fatData.getVwc() > 0)
		{

			int vwcDivider = getVwcState(userInfo.getSex(), fatData.getVwc());
			childItem = new ChildItem(1, R.mipmap.report_moisture_ic, R.string.VWC, ParseData.keepDecimal(fatData.getVwc(), decimal), UNIT_PERCENTAGE, vwcDivider, false);
			childItem.setNumber(fatData.getVwc());
			childItem.setSubsectionColor(color2);
			list.add(childItem);
		}
		//2 BM//骨量
		if (fatData.getBm() > 0)
		{
			byte weiUnit = (byte) userInfo.getWeiUnit();
			if (weiUnit == 2)
			{
				weiUnit = 1;
			}
			String weightUnitStr = getWeiUnitStr(context, weiUnit);

			// The band uses the body weight in kg: a sex-1 user at 70 kg gets dividers {2.8, 3.0},
			// so a bone mass of 2.9 gives state 1.
			int bmDivider = getBmState(userInfo.getSex(), getKgWeight(fatData), fatData.getBm());
			// The kg bone mass is scaled by 10 before it is formatted in the display unit, the
			// same scaling every derived mass here uses; with a null Context no unit suffix is
			// appended.
			String bmStr = getWeightStr(fatData.getBm() * 10, weiUnit, null, null);
			childItem = new ChildItem(2, R.mipmap.report_bone_ic, R.string.BM, bmStr, weightUnitStr, bmDivider, false);
			childItem.setNumber(fatData.getBm());
			childItem.setSubsectionColor(color2);
			list.add(childItem);
		}
        int[] color3 = new int[]{R.color.lowColor, R.color.goodColor};
		//3 BMR//基础代谢
		if (fatData.getBmr() > 0)
		{
			// Example: sex 1, age 25 and 70 kg give a divider of 15.3*70+679 = 1750, so a BMR of
			// 1600 is state 0 and 1800 is state 1.
			int bmrDivider = getBmrState(userInfo.getAge(), userInfo.getSex(), getKgWeight(fatData), fatData.getBmr());
			childItem = new ChildItem(3, R.mipmap.report_bmr, R.string.BMR, ParseData.keepDecimal(fatData.getBmr(), 0), UNIT_KCAL, bmrDivider, false);
			childItem.setNumber(fatData.getBmr());
            childItem.setSubsectionColor(color3);
			list.add(childItem);
		}
		//6 PP//蛋白质
		if (fatData.getPp() > 0)
		{
			int pPDivider = getPpState(userInfo.getSex(), fatData.getPp());
			childItem = new ChildItem(6, R.mipmap.report_protein_rate_ic, R.string.PP, ParseData.keepDecimal(fatData.getPp(), decimal), UNIT_PERCENTAGE, pPDivider, false);
			childItem.setNumber(fatData.getPp());
			childItem.setSubsectionColor(color2);
			list.add(childItem);
		}
		//7 PA//身体年龄
		if (fatData.getBodyAge() > 0)
		{
			// Body age has no colour array; its state is 0, 1 or 2 for younger than, equal to or
			// older than the real age.
			int airDivider = getBodyAgeState(userInfo.getAge(), fatData.getBodyAge());
			childItem = new ChildItem(7, R.mipmap.report_body_age_ic, R.string.BODYAGE, String.valueOf(fatData.getBodyAge()), "", airDivider, false);
			list.add(childItem);
		}
		//4 UVI//内脏脂肪等级
		int[] color4 = {R.color.lowColor, R.color.highColor, R.color.overColor};
		if (fatData.getUvi() > 0)
		{
			// Against {9, 14}, a level of 10 gives state 1 and a level of 14 gives state 2,
			// because getState uses a strict less-than.
			int uviDivider = getUviState(fatData.getUvi());
			childItem = new ChildItem(4, R.mipmap.report_visceral_fat_ic, R.string.UVI, String.valueOf(fatData.getUvi()), "", uviDivider, false);
			childItem.setNumber(fatData.getUvi());
			childItem.setSubsectionColor(color4);
			list.add(childItem);
		}
		//5 SFR//皮下脂肪
		if (fatData.getSfr() > 0)
		{
			int sfrDivider = getSfrState(userInfo.getSex(), fatData.getSfr());
			// SFR text comes from String.valueOf rather than being rounded to one decimal like the
			// other percentages.
			childItem = new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic, R.string.SFR, String.valueOf(fatData.getSfr()), UNIT_PERCENTAGE, sfrDivider, false);
			childItem.setNumber(fatData.getSfr());
			childItem.setSubsectionColor(new int[]{R.color.lowColor, R.color.normalColor, R.color.highColor});
			list.add(childItem);
		}
		//更多的项目
		list.addAll(getMoreFatDataItems(fatData, userInfo, context));
		return list;
	}

	/**
	 * 根据体脂数据计算得出的其他项目
	 * 标准体重 控制体重 脂肪量 去脂体重 骨骼肌量 蛋白质含量
	 *
	 * @param fatData
	 * @param userInfo
	 * @return
	 */
	private static List<ChildItem> getMoreFatDataItems(FatData fatData, UserInfo userInfo, Context context)
	{
		List<ChildItem> list = new ArrayList<>();
		if (userInfo.getAge() < 7)
		{
			return list;
		}
		byte weiUnit = (byte) userInfo.getWeiUnit();
		String weightUnitStr = getWeiUnitStr(context, weiUnit);
		// The library derives standard weight, control weight, fat, fat-free mass, muscle mass and
		// protein from sex, height, kg weight and the three rates; the checks below hide any value
		// that comes back zero or negative.
		MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(), userInfo.getHeight(), getKgWeight(fatData), fatData.getBfr(), fatData.getRom(), fatData.getPp());
		if (moreFatData.getStandardWeight() > 0)
		{
			String weightStr = getWeightStr((float) (moreFatData.getStandardWeight() * 10), weiUnit, null, null);
			ChildItem sw = new ChildItem(8, R.mipmap.report_standard_weight_ic, R.string.SW, weightStr, weightUnitStr, -1, false);
			list.add(sw);
		}
		if (!TextUtils.equals("aicare.net.cn.tenergybody", "com.raltazo.aislim"))
		{
			String weightStr = getWeightStr((float) (moreFatData.getControlWeight() * 10), weiUnit, null, null);
			ChildItem cw = new ChildItem(9, R.mipmap.report_weight_control_ic, R.string.CW, weightStr, weightUnitStr, -1, false);
			list.add(cw);
		}
		int[] color = new int[]{R.color.lowColor, R.color.normalColor, R.color.highColor, R.color.overColor};
		if (moreFatData.getFat() > 0)
		{
			// Fat mass is banded by the body-fat rate, not by its mass, which is why it uses the
			// four-colour array and shares bfr_hint with id 18 in getDataState.
			int fatDivider = getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
			String weightStr = getWeightStr((float) (moreFatData.getFat() * 10), weiUnit, null, null);
			ChildItem fat = new ChildItem(10, R.mipmap.report_body_fat_ic, R.string.FAT, weightStr, weightUnitStr, fatDivider, false);
			fat.setNumber((float) moreFatData.getFat());
			fat.setSubsectionColor(color);
			list.add(fat);
		}
		// Fat-free mass additionally needs a positive BFR in the reading itself.
		if (fatData.getBfr() > 0 && moreFatData.getRemoveFatWeight() > 0)
		{
			if (!TextUtils.equals("aicare.net.cn.tenergybody", "com.raltazo.aislim"))
			{
				String weightStr = getWeightStr((float) (moreFatData.getRemoveFatWeight() * 10), weiUnit, null, null);
				ChildItem rfw = new ChildItem(11, R.mipmap.report_weight_without_fat_ic, R.string.RFW, weightStr, weightUnitStr, -1, false);
				list.add(rfw);
			}
		}
		int[] color2 = new int[]{R.color.lowColor, R.color.normalColor, R.color.goodColor};

		if (moreFatData.getMuscleMass() > 0)
		{
			// Muscle mass is banded by the muscle rate, using {40, 60} for sex 1 or {30, 50} for
			// sex 0 or 2, matching getDataState's reuse of rom_hint for id 12.
			int romDivider = getRomState(userInfo.getSex(), fatData.getRom());
			String weightStr = getWeightStr((float) (moreFatData.getMuscleMass() * 10), weiUnit, null, null);
			ChildItem mm = new ChildItem(12, R.mipmap.report_muscle_weight_ic, R.string.MM, weightStr, weightUnitStr, romDivider, false);
			mm.setNumber((float) moreFatData.getMuscleMass());
			mm.setSubsectionColor(color2);
			list.add(mm);
		}
		if (fatData.getPp() > 0 && moreFatData.getProtein() > 0)
		{
			if (!TextUtils.equals("aicare.net.cn.tenergybody", "com.raltazo.aislim"))
			{
				// Protein mass takes its band from the protein rate, so id 13 shares pp_hint with
				// id 6.
				int pPDivider = getPpState(userInfo.getSex(), fatData.getPp());
				String weightStr = getWeightStr((float) (moreFatData.getProtein() * 10), weiUnit, null, null);
				ChildItem pro = new ChildItem(13, R.mipmap.report_the_amount_of_protein_ic, R.string.PRO, weightStr, weightUnitStr, pPDivider, false);
				pro.setNumber((float) moreFatData.getProtein());
				pro.setSubsectionColor(color2);
				list.add(pro);
			}
		}
		return list;
	}


	/**********************************************妊娠模式的对外数据入口******************************************************/


	public static List<ChildItem> getPregnancyItems(FatData fatData, UserInfo userInfo, Context context, UserInfosSQLiteDAO userInfoDao)
	{
		//如果当前并无任何数据 则生成一个无数据的对象
		if (fatData == null)
		{
			// A missing reading becomes an empty FatData, so every value below falls back to the
			// no-data text; userInfo and userInfoDao must still be non-null.
			fatData = new FatData();
		}
		List<ChildItem> list = new ArrayList<>();
		//体重 BMI 增重  较上次
		Resources resources = context.getResources();
		String zanwu = context.getString(R.string.zanwu);
		// A single theme colour: the pregnancy rows carry state 0 and hide their info, so no bands
		// are shown.
		int[] subsectionColor = new int[]{R.color.theme_color_dark};
		getKgWeight(fatData);

		String weightStr = fatData.getWeight() <= 0 ? zanwu : AicareBleConfig.getWeight(fatData.getWeight(), (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
		ChildItem subItemWeight = new ChildItem(19, R.mipmap.home_weight_ic, R.string.weight, weightStr, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), 0, false);
		subItemWeight.setShowInfo(false);
		subItemWeight.setSubsectionColor(subsectionColor);
		list.add(subItemWeight);

		String bmiStr = fatData.getBmi() <= 0 ? zanwu : ParseData.keepDecimal(fatData.getBmi(), 1);
		ChildItem subItemBMI = new ChildItem(17, R.mipmap.home_bmi, R.string.BMI, bmiStr, "", 0, false);
		subItemBMI.setShowInfo(false);
		subItemBMI.setSubsectionColor(subsectionColor);
		list.add(subItemBMI);

		String weightGainLast = zanwu;
		// The gain is computed only for an actual reading; the baseline is the DAO's latest stored
		// record for the user's table and role.
		if (fatData.getWeight() != 0)
		{
			FatData fatHistory = userInfoDao.getLatestDateData(userInfo.getDataTableName(), userInfo.getUserRoleChange());
			if (fatHistory != null && fatHistory.getWeight() > 0)
			{
				// Example: current 62.0 and stored 61.5 give 0.5, which is formatted in the user's
				// unit with this reading's DecInfo and then prefixed with +; a negative difference
				// keeps whatever sign the formatter writes.
				float subtract = fatData.getWeight() - fatHistory.getWeight();
				weightGainLast = AicareBleConfig.getWeight(subtract, (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
				if (subtract >= 0)
				{
					weightGainLast = "+" + weightGainLast;
				}
			}
		}
		ChildItem subItemWeightGain = new ChildItem(20, R.mipmap.home_pregnancy_gain_ic, R.string.pregnancy_gain, weightGainLast, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), 0, false);
		subItemWeightGain.setShowInfo(false);
		// A null role becomes an empty suffix on the hint.
		String role = userInfo.getUserRoleChange() == null ? "" : userInfo.getUserRoleChange();
		subItemWeightGain.setHint(resources.getString(R.string.pregnancy_gain_hint) + " " + role);
		subItemWeightGain.setSubsectionColor(subsectionColor);
		list.add(subItemWeightGain);

		// The two most recent stored records are compared, with element 0 treated as current and
		// element 1 as earlier; the live reading is not included, and with fewer than two records
		// the row shows no data.
		List<FatData> pregLast2Data = userInfoDao.getLatestDatas(userInfo.getDataTableName(), 2);
		String pregLast2DataStr = zanwu;
		if (pregLast2Data != null && !pregLast2Data.isEmpty())
		{
			FatData current = pregLast2Data.get(0);
			if (pregLast2Data.size() == 2)
			{
				FatData past = pregLast2Data.get(1);
				float subtract = current.getWeight() - past.getWeight();
				// The stored records are formatted with the live reading's DecInfo, not their own.
				pregLast2DataStr = AicareBleConfig.getWeight(subtract, (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
				if (subtract >= 0)
				{
					pregLast2DataStr = "+" + pregLast2DataStr;
				}
			}
		}
		ChildItem subItemPregnancy = new ChildItem(21, R.mipmap.pregnancy_mode_compare_last_time_ic, R.string.compare_last_time, pregLast2DataStr, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), 0, false);
		subItemPregnancy.setShowInfo(false);
		subItemPregnancy.setHint(resources.getString(R.string.compare_last_time_hint));
		subItemPregnancy.setSubsectionColor(subsectionColor);
		list.add(subItemPregnancy);
		return list;
	}

	/**********************************************对外的数据入口******************************************************/

	/**
	 * 获取主页最上方 特定的几种类型
	 */
	public static List<ChildItem> getHomeHeaderItems(FatData fatData, UserInfo userInfo, Context context)
	{
		//如果当前并无任何数据 则生成一个无数据的对象
		if (fatData == null)
		{
			// A null reading becomes an empty FatData, so the three header rows always appear,
			// each with the no-data text when its value is not positive; userInfo must be non-null
			// because its height is read before any null check.
			fatData = new FatData();
		}
		List<ChildItem> list = new ArrayList<>();
		// Four colours match the four bands that the three-value weight, BMI and BFR dividers
		// produce.
		int[] subsectionColor = new int[]{R.color.lowColor, R.color.normalColor, R.color.highColor, R.color.overColor};

		// WEIGHT,//体重
		float kg = getKgWeight(fatData);
		// Example: at 170 cm the raw dividers are 53.465, 69.36 and 80.92 kg before
		// UtilsSundry.baoLiuYiWei, so 65 kg falls in state 1.
		int weightState = getWeightState(userInfo.getHeight(), kg);
		String weightStr = fatData.getWeight() <= 0 ? context.getString(R.string.zanwu) : AicareBleConfig.getWeight(fatData.getWeight(), (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
		ChildItem subItemWeight = new ChildItem(19, R.mipmap.home_weight_ic, R.string.weight, weightStr, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), weightState, false);
		if (kg > 0)
		{
			subItemWeight.setNumber(kg);
		}
		subItemWeight.setSubsectionColor(subsectionColor);
		list.add(subItemWeight);


		// BMI_INDEX,//体质指数
		int state = userInfo == null ? -1 : getBmiState(userInfo.getSex(), userInfo.getAge(), fatData.getBmi());
		String bmi = fatData.getBmi() <= 0 ? context.getString(R.string.zanwu) : ParseData.keepDecimal(fatData.getBmi(), 1);
		ChildItem subItemBMI = new ChildItem(17, R.mipmap.home_bmi, R.string.BMI, bmi, "", state, false);
		if (fatData.getBmi() > 0)
		{
			subItemBMI.setNumber(fatData.getBmi());
		}
		subItemBMI.setSubsectionColor(subsectionColor);
		list.add(subItemBMI);


		//体脂率
		int bfrState = userInfo == null ? -1 : getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
		String bfrStr = fatData.getBfr() <= 0 ? context.getString(R.string.zanwu) : ParseData.keepDecimal(fatData.getBfr(), 1);
		ChildItem subItemBFR = new ChildItem(18, R.mipmap.home_bfr, R.string.BFR, bfrStr, UNIT_PERCENTAGE, bfrState, false);
		if (fatData.getBfr() > 0)
		{
			subItemBFR.setNumber(fatData.getBfr());
		}
		subItemBFR.setSubsectionColor(subsectionColor);
		list.add(subItemBFR);
		return list;
	}


	/**
	 * Record detail rows are weight, BMI and, if positive, BFR, followed by every positive
	 * composition metric and derived mass; unlike getHomeFooterItems there is no placeholder
	 * branch.
	 */
	public static List<ChildItem> getRecordItems(FatData fatData, UserInfo userInfo, Context context)
	{
		List<ChildItem> list = new ArrayList<>();
		if (fatData == null || userInfo == null)
		{
			return list;
		}
		list.addAll(getMainThreeItems(fatData, userInfo, context, false));
		list.addAll(getRealItems(fatData, userInfo, context));
		// getMainThreeItems always adds the weight and BMI rows, so the list is non-empty here; a
		// trailing row with id 15 is dropped.
		if (list.get(list.size() - 1).getId() == 15)
		{
			list.remove(list.size() - 1);
		}
		return list;
	}

	/**
	 * Pregnancy records show only weight and BMI, with no composition rows.
	 */
	public static List<ChildItem> getRecordPregnancyItems(FatData fatData, UserInfo userInfo, Context context)
	{
		List<ChildItem> list = new ArrayList<>();
		if (fatData == null || userInfo == null)
		{
			return list;
		}
		list.addAll(getMainTwoItems(fatData, userInfo, context));
		return list;
	}

	/**
	 * 获取列表中的前三项数据
	 */
	private static List<ChildItem> getMainThreeItems(FatData fatData, UserInfo userInfo, Context context, boolean isAnimator)
	{
		// These rows pass 0 where the header builders pass an R.mipmap icon.
		List<ChildItem> list = new ArrayList<>();
		if (fatData == null || userInfo == null)
		{
			return list;
		}
		// WEIGHT,//体重
		int weightState = getWeightState(userInfo.getHeight(), getKgWeight(fatData));
		String weightStr = fatData.getWeight() <= 0 ? context.getString(R.string.zanwu) : AicareBleConfig.getWeight(fatData.getWeight(), (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
		ChildItem subItemWeight = new ChildItem(19, 0, R.string.weight, weightStr, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), weightState, false);
		list.add(subItemWeight);

		// BMI_INDEX,//体质指数
		int state = getBmiState(userInfo.getSex(), userInfo.getAge(), fatData.getBmi());
		String bmi = fatData.getBmi() <= 0 ? context.getString(R.string.zanwu) : ParseData.keepDecimal(fatData.getBmi(), 1);
		ChildItem subItemBMI = new ChildItem(17, 0, R.string.BMI, bmi, "", state, false);
		list.add(subItemBMI);

		//体脂率
		if (fatData.getBfr() > 0 || isAnimator)
		{
			int bfrState = getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
			String bfrStr = ParseData.keepDecimal(fatData.getBfr(), 1);
			ChildItem subItemBFR = new ChildItem(18, 0, R.string.BFR, bfrStr, UNIT_PERCENTAGE, bfrState, false);
			list.add(subItemBFR);
		}
		return list;
	}

	/**
	 * Produces the same weight and BMI rows as getMainThreeItems, without the BFR row.
	 */
	private static List<ChildItem> getMainTwoItems(FatData fatData, UserInfo userInfo, Context context)
	{
		List<ChildItem> list = new ArrayList<>();
		if (fatData == null || userInfo == null)
		{
			return list;
		}
		// WEIGHT,//体重
		int weightState = getWeightState(userInfo.getHeight(), getKgWeight(fatData));

		String weightStr = fatData.getWeight() <= 0 ? context.getString(R.string.zanwu) : AicareBleConfig.getWeight(fatData.getWeight(), (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
		ChildItem subItemWeight = new ChildItem(19, 0, R.string.weight, weightStr, getWeiUnitStr(context, (byte) userInfo.getWeiUnit()), weightState, false);
		list.add(subItemWeight);

		// BMI_INDEX,//体质指数
		int state = getBmiState(userInfo.getSex(), userInfo.getAge(), fatData.getBmi());
		String bmi = fatData.getBmi() <= 0 ? context.getString(R.string.zanwu) : ParseData.keepDecimal(fatData.getBmi(), 1);
		ChildItem subItemBMI = new ChildItem(17, 0, R.string.BMI, bmi, "", state, false);
		list.add(subItemBMI);
		return list;
	}

	/**
	 * 获取参数界面的全部项目
	 */
	public static List<ChildItem> getParamItems(FatData fatData, UserInfo userInfo, Context context)
	{
		List<ChildItem> list = new ArrayList<>();
		// Passing true keeps the BFR row even without a value; the footer then adds composition
		// rows or placeholders.
		list.addAll(getMainThreeItems(fatData, userInfo, context, true));
		list.addAll(getHomeFooterItems(fatData, userInfo, context));
		// As in getRecordItems, a trailing row with id 15 is removed.
		if (list.get(list.size() - 1).getId() == 15)
		{
			list.remove(list.size() - 1);
		}
		return list;
	}

	/**
	 * userInfo转user 体重取整
	 *
	 * @param userInfo
	 * @return
	 */
	public static User userInfo2User(UserInfo userInfo)
	{
		// A null user yields a default User; a user without a reading takes adc and weight from an
		// empty FatData.
		User user = new User();
		if (userInfo == null)
		{
			return user;
		}
		user.setId(userInfo.getNumber());
		FatData fatData = userInfo.getFatData();
		if (fatData == null)
		{
			fatData = new FatData();
		}
		user.setAdc(fatData.getAdc());
		user.setAge(userInfo.getAge());
		user.setHeight(userInfo.getHeight());
		user.setSex(userInfo.getSex());
		// The raw scale weight is truncated to int without any kg conversion, so its fraction is
		// lost.
		user.setWeight((int) fatData.getWeight());
		return user;
	}

	/**
	 * userInfo列表转User列表
	 *
	 * @param userInfos
	 * @return
	 */
	public static List<User> userInfoList2UserList(List<UserInfo> userInfos)
	{
		List<User> list = new ArrayList<>();
		// Null or empty input gives an empty list; entries are converted in order, so indexes line
		// up with the input.
		if (userInfos == null || userInfos.size() == 0)
		{
			return list;
		}
		for (UserInfo userInfo : userInfos)
		{
			list.add(userInfo2User(userInfo));
		}
		return list;
	}

	/**
	 * 用户以及称体返回的数据 拼成一个FatData
	 *
	 * @param user 当前用户
	 * @param data 称体普通的返回数据
	 * @return
	 */
	public static FatData weiData2FatData(UserInfo user, WeiData data)
	{
		// A null reading returns an empty FatData with no date or time.
		FatData fatData = new FatData();
		if (data == null)
		{
			return fatData;
		}
		// A positive adc sends the reading through the body-fat algorithm; otherwise only weight,
		// DecInfo, adc and the current date and time are stored, and the composition fields stay
		// unset.
		if (data.getAdc() > 0)
		{
			AlgorithmInfo algorithmInfo = new AlgorithmInfo(data.getWeight(), data.getAlgorithmType(), data.getAdc(), data.getDecInfo());
			fatData = algorithmInfo2FatData(user, algorithmInfo);
		}
		else
		{
			fatData.setWeight(data.getWeight());
			fatData.setDecInfo(data.getDecInfo());
			fatData.setDate(ParseData.getDate());
			fatData.setTime(ParseData.getTime());
			fatData.setAdc(data.getAdc());
		}
		return fatData;
	}

	/**
	 * 算法返回数据 + 用户信息 = FatData
	 *
	 * @param aInfo
	 * @return
	 */
	public static FatData algorithmInfo2FatData(UserInfo user, AlgorithmInfo aInfo)
	{
		// Composition fields are filled only when a user is given and the algorithm id is 128 or
		// 1; any other id, or a null user, returns only weight, DecInfo, adc and the timestamp.
		FatData fatData = new FatData();
		DecInfo decInfo = aInfo.getDecInfo();
		if (decInfo == null)
		{
			// Substituted when the reading has no DecInfo; this same object is stored on the
			// result, so getKgWeight later uses it.
			decInfo = new DecInfo(1, 1, 1, 1, 1, 1);
		}
		if (user != null)
		{
			if (aInfo.getAlgorithmId() == 128)
			{
				// Ids 128 and 1 differ only in the first argument to getBodyFatData (1 versus 0);
				// in both, the weight is converted to kg first.
				BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(1, user.getSex(), user.getAge(),
						Double.valueOf(ParseData.getKgWeight(aInfo.getWeight(), decInfo)), user.getHeight(), aInfo.getAdc());
				bodyFatData2FatData(bodyFatData, fatData);
			}
			else if (aInfo.getAlgorithmId() == 1)
			{
				BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(0, user.getSex(), user.getAge(),
						Double.valueOf(ParseData.getKgWeight(aInfo.getWeight(), decInfo)), user.getHeight(), aInfo.getAdc());
				bodyFatData2FatData(bodyFatData, fatData);
			}
		}
		// These are set after the algorithm copy, so in every branch they come from the reading
		// itself.
		fatData.setWeight(aInfo.getWeight());
		fatData.setDecInfo(decInfo);
		fatData.setDate(ParseData.getDate());
		fatData.setTime(ParseData.getTime());
		fatData.setAdc(aInfo.getAdc());
		return fatData;
	}

	private static void bodyFatData2FatData(BodyFatData bodyFatData, FatData fatData)
	{
		// A null result leaves all ten composition fields at their defaults, which
		// getHomeFooterItems then treats as having no body-fat data.
		if (bodyFatData != null)
		{
			fatData.setBmi((float) bodyFatData.getBmi());
			fatData.setBfr((float) bodyFatData.getBfr());
			fatData.setSfr((float) bodyFatData.getSfr());
			fatData.setUvi(bodyFatData.getUvi());
			fatData.setRom((float) bodyFatData.getRom());
			fatData.setBmr(bodyFatData.getBmr());
			fatData.setBm((float) bodyFatData.getBm());
			fatData.setVwc((float) bodyFatData.getVwc());
			fatData.setBodyAge(bodyFatData.getBodyAge());
			fatData.setPp((float) bodyFatData.getPp());
		}
	}

	/**
	 * 获取childItem中状态的字符串
	 *
	 * @param context
	 * @param childItem
	 * @return
	 */
	public static String getDataState(Context context, ChildItem childItem)
	{
		// Maps an item id to its hint array; ids for the same metric share an array (0 and 12, 6
		// and 13, 10 and 18, 15 and 16). Any other id, such as 8, 9, 11, 20 or 21, returns an
		// empty string.
		switch (childItem.getId())
		{
			case 0://肌肉率
			case 12://骨骼肌量
				return getDataState(context, R.array.rom_hint, childItem.getState());
			case 1://水分
				return getDataState(context, R.array.vwc_hint, childItem.getState());
			case 2://骨量
				return getDataState(context, R.array.bm_hint, childItem.getState());
			case 3://基础代谢
				return getDataState(context, R.array.bmr_hint, childItem.getState());
			case 4://内脏脂肪
				return getDataState(context, R.array.uvi_hint, childItem.getState());
			case 5://皮下脂肪
				return getDataState(context, R.array.sfr_hint, childItem.getState());
			case 6://蛋白率
			case 13://蛋白质
				return getDataState(context, R.array.pp_hint, childItem.getState());
			case 7://身体年龄
				return getDataState(context, R.array.pa_hint, childItem.getState());
			case 10://脂肪量 复用体脂率的数据
			case 18://体脂率
				return getDataState(context, R.array.bfr_hint, childItem.getState());
			case 14:
				return getDataState(context, R.array.fatLevel_hint, childItem.getState());
			case 15:
			case 16:
				return getDataState(context, R.array.share_body_type, childItem.getState());
			case 17://BMI
				return getDataState(context, R.array.bmi_hint, childItem.getState());
			case 19://体重
				return getDataState(context, R.array.wei_hint, childItem.getState());
		}
		return "";
	}

	public static String getDataState(Context context, int arrayId, int state)
	{
		Resources resources = context.getResources();
		// -1 is the no-data state from every get*State; any other state indexes the array
		// directly, so each array needs one entry more than its divider has values, or
		// ArrayIndexOutOfBoundsException is thrown.
		if (state == -1)
		{
			return resources.getString(R.string.zanwu);
		}
		else
		{
			String[] hints = resources.getStringArray(arrayId);
			String str = hints[state];

			return str;
		}
	}

	/**
	 * 根据身高 weight 获取标准的状态
	 *
	 * @param height
	 * @param weight
	 * @return
	 */
	public static int getWeightState(float height, float weight)
	{
		// Zero height or weight means no data; callers pass the weight in kg and the height in cm.
		if (height == 0 || weight == 0)
		{
			return -1;
		}
		float[] weightDivider = getWeightDivider(height);
		return getState(weight, weightDivider);
	}

	/**
	 * 根据身高 获取体重区间的分界值
	 *
	 * @param height
	 * @return
	 */
	public static float[] getWeightDivider(float height)
	{
		float[] less_height = new float[3];
		// Height arrives in cm; the limits are BMI 18.5, 24 and 28 times the height in metres
		// squared. Example: 170 cm gives 2.89 m², so 53.465, 69.36 and 80.92 kg before
		// UtilsSundry.baoLiuYiWei.
		height = height / 100;
		double height2 = Math.pow(height, 2);
		less_height[0] = UtilsSundry.baoLiuYiWei((float) (18.5 * height2));
		less_height[1] = UtilsSundry.baoLiuYiWei((float) (24 * height2));
		less_height[2] = UtilsSundry.baoLiuYiWei((float) (28 * height2));
		return less_height;
	}

	public static String[] getLabel(float[] dds)
	{
		// Each boundary becomes its plain string, so 53.5 turns into "53.5".
		String[] level = new String[dds.length];
		for (int i = 0; i < dds.length; i++)
		{
			level[i] = String.valueOf(dds[i]);
		}
		return level;
	}

	/**
	 * 根据单位获取区间的体重标签
	 *
	 * @param dds
	 * @param weiUnit
	 * @return
	 */
	public static String[] getLabel(float[] dds, byte weiUnit)
	{
		// Boundaries are in kg; each is scaled by 10 and formatted in weiUnit without a unit
		// suffix.
		String[] level = new String[dds.length];
		for (int i = 0; i < dds.length; i++)
		{
			level[i] = getWeightStr(dds[i] * 10, weiUnit, null, null);
		}
		return level;
	}

	/**
	 * 根据height weight 获取bmi的值
	 *
	 * @param weight
	 * @param height
	 * @return
	 */
	public static float getBmi(double weight, int height, int age)
	{
		// Returns 0 for a missing weight or height or an age under 6. Example: 70 kg at 175 cm
		// gives 70 / 1.75² ≈ 22.857, which is passed through ParseData.keepDecimal with 1 and
		// parsed back as a float.
		if (weight <= 0 || height <= 0 || age < LIMIT_BMI_AGE)
		{
			return 0;
		}
		return Float.valueOf(ParseData.keepDecimal(weight / Math.pow(height / 100F, 2), 1));

	}



	/***
	 * 根据性别和年龄获取bmi的指标
	 */
	public static int getBmiState(int sex, float age, float bmi)
	{
		// Only sex 0, 1 or 2 with a positive age is banded; a non-positive BMI counts as no data.
		if ((sex == 0 || sex == 1 || sex == 2) && !(age <= 0))
		{
			if (bmi <= 0)
			{
				return -1;
			}
			float[] divider = getBmiDivider(sex, age);
			return getState(bmi, divider);
		}
		return -1;
	}

	/**
	 * 根据年龄获取bmi区间的值
	 *
	 * @param age
	 * @return
	 */
	public static float[] getBmiDivider(int sex, float age)
	{
		float[] divider = new float[3];
		// Above 18 the adult limits apply to every sex; 18 and below use the age tables, so age 18
		// still reads the last table row.
		if (age > 18)
		{
			divider[0] = 18.5f;
			divider[1] = 24;
			divider[2] = 28;
		}
		else
		{
			// Any sex other than 0 or 2 uses the boy table. Example: sex 1, age 10 picks row 4,
			// {14.4, 19.6, 22.5}, so a BMI of 20 is state 2.
			if (sex != 0 && sex != 2)
			{
				// The age must equal a table key exactly; an age under 6 or a fractional age
				// matches no row and leaves {0, 0, 0}, so any positive BMI becomes state 3.
				for (int i = 0; i < ages.length; i++)
				{
					if (age == ages[i])
					{
						divider[0] = bmi_boy[i][0];
						divider[1] = bmi_boy[i][1];
						divider[2] = bmi_boy[i][2];
						break;
					}
				}
			}
			else
			{
				for (int i = 0; i < ages.length; i++)
				{
					if (age == ages[i])
					{
						divider[0] = bmi_girl[i][0];
						divider[1] = bmi_girl[i][1];
						divider[2] = bmi_girl[i][2];
						break;
					}
				}
			}
		}
		return divider;
	}

	/**
	 * 根据区间值获取所在的区间
	 *
	 * @param divider
	 * @return
	 */
	public static int getState(float value, float[] divider)
	{
		// Returns the index of the first divider strictly above the value, or the divider count if
		// there is none. With {18.5, 24, 28}, 22 gives 1, 24 gives 2 and 30 gives 3; dividers must
		// be ascending for the bands to stay ordered.
		for (int i = 0; i < divider.length; i++)
		{
			if (value < divider[i])
			{
				return i;
			}
		}
		return divider.length;
	}


	/**
	 * 根据性别和年龄区间 获取体脂率的状态
	 */
	public static int getBfrState(float age, int sex, float data)
	{
		// Same guard as getBmiState. Example: sex 0, age 35 gives {21, 32, 39}, so a BFR of 33 is
		// state 2.
		if ((sex == 0 || sex == 1 || sex == 2) && !(age <= 0))
		{
			if (data <= 0)
			{
				return -1;
			}
			float[] bfrDivider = getBfrDivider(age, sex);
			return getState(data, bfrDivider);
		}
		return -1;
	}

	/**
	 * 根据体重 年龄和性别获取标准的脂肪量区间
	 *
	 * @param weight
	 * @param age
	 * @param sex
	 * @return
	 */
	public static float[] getFatDivider(float weight, float age, float sex)
	{
		// Converts the BFR boundaries into kg of fat. Example: sex 0, age 25, 60 kg turns {20, 31,
		// 38} % into 12, 18.6 and 22.8 kg before UtilsSundry.baoLiuYiWei. getBfrDivider returns a
		// new array on each call, so scaling it in place changes no shared table.
		float[] result = getBfrDivider(age, sex);
		for (int i = 0; i < result.length; i++)
		{
			result[i] = UtilsSundry.baoLiuYiWei(result[i] * weight / 100);
		}
		return result;
	}

	/**
	 * 根据性别和肌肉率 返回值的状态
	 */
	public static int getRomState(int sex, float data)
	{
		// Age plays no part here; sex 1 uses {40, 60} and sex 0 or 2 uses {30, 50}.
		if ((sex == 0 || sex == 1 || sex == 2))
		{
			if (data <= 0)
			{
				return -1;
			}
			float[] divider = getRomDivider(sex);
			return getState(data, divider);
		}
		return -1;
	}

	/**
	 * 根据性别以及weight 获取的标准的肌肉量
	 *
	 * @param sex
	 * @param weight
	 * @return
	 */
	public static float[] getMuscleMassDivider(float sex, float weight)
	{
		// Example: sex 1 at 70 kg gives 28 and 42 kg.
		float[] result = getRomDivider(sex);
		for (int i = 0; i < result.length; i++)
		{
			result[i] = UtilsSundry.baoLiuYiWei(result[i] * weight / 100);
		}
		return result;
	}

	/**
	 * 根据性别和内脏体水分 返回对应的状态
	 */
	public static int getVwcState(int sex, float data)
	{
		// Example: sex 1 uses {55, 65}, so a VWC of 60 is state 1; sex 0 or 2 uses {45, 60}.
		if ((sex == 0 || sex == 1 || sex == 2))
		{
			if (data <= 0)
			{
				return -1;
			}
			float[] divider = getVwcDivider(sex);
			return getState(data, divider);
		}
		return -1;
	}

	/**
	 * 根据性别和weight bm返回bm的状态
	 */
	public static int getBmState(int sex, float weight, float data)
	{
		// The weight must be in kg because getBmDivider picks its row by kg thresholds.
		if ((sex == 0 || sex == 1 || sex == 2))
		{
			if (weight <= 0 || data <= 0)
			{
				return -1;
			}
			float[] divider = getBmDivider(sex, weight);
			return getState(data, divider);
		}
		return -1;
	}

	/**
	 * 根据uvi返回uvi的状态
	 */
	public static int getUviState(float uvi)
	{
		// Sex and age play no part; the fixed {9, 14} boundaries apply to everyone.
		if (uvi <= 0)
		{
			return -1;
		}
		float[] divider = getUviDivider();
		return getState(uvi, divider);
	}

	/**
	 * 根据state年龄 性别以及weight 获取bmr的状态
	 */
	public static int getBmrState(float age, int sex, float weight, float data)
	{
		// The single divider depends on age, sex and kg weight, so the result is either state 0 or
		// state 1.
		if ((sex == 0 || sex == 1 || sex == 2) && !(age <= 0))
		{
			if (weight <= 0 || data <= 0)
			{
				return -1;
			}
			float[] divider = getBmrDivider(age, sex, weight);
			return getState(data, divider);
		}
		return -1;
	}

	/**
	 * 根据性别以及蛋白质的值 返回蛋白质的状态
	 */
	public static int getPpState(int sex, float data)
	{
		// Example: sex 1 uses {16, 18}, so a protein rate of 17 is state 1.
		if ((sex == 0 || sex == 1 || sex == 2))
		{
			if (data <= 0)
			{
				return -1;
			}
			float[] divider = getPPDivider(sex);
			return getState(data, divider);
		}
		return -1;
	}

	/**
	 * 根据性别以及蛋白质的百分比以及weight 获取的标准的蛋白质含量
	 *
	 * @param sex
	 * @return
	 */
	public static float[] getProDivider(int sex, float weight)
	{
		// Example: sex 1 at 70 kg turns {16, 18} % into 11.2 and 12.6 kg.
		float[] result = getPPDivider(sex);
		for (int i = 0; i < result.length; i++)
		{
			result[i] = UtilsSundry.baoLiuYiWei(result[i] * weight / 100);
		}
		return result;
	}

	/**
	 * 根据性别以及皮下脂肪率的值 返回皮下脂肪率的状态
	 */
	public static int getSfrState(int sex, float data)
	{
		// Sex 1 uses {7, 15} and sex 0 or 2 uses {11, 17}; for example, an SFR of 16 is state 2
		// for sex 1 but state 1 for sex 0.
		if ((sex == 0 || sex == 1 || sex == 2))
		{
			if (data <= 0)
			{
				return -1;
			}
			float[] divider = getSfrDivider(sex);
			return getState(data, divider);
		}
		return -1;
	}

	public static int getFatLevelState(MoreFatData.FatLevel fatLevel)
	{
		// The band is the constant's position in MoreFatData.FatLevel, so reordering that enum
		// changes the state and the fatLevel_hint entry shown for id 14.
		return fatLevel.ordinal();
	}

	public static String keepDecimal(double dvalue, int i)
	{
		// Builds "#####0" followed by a point and i zeros: i = 2 gives "#####0.00", so 3.14159
		// becomes "3.14", and i of 0 or less gives a whole number. US symbols keep the decimal
		// separator a period in every locale, so the result can be parsed back with Float.valueOf.
		StringBuffer pattern = new StringBuffer();
		pattern.append("#####0");
		if (i > 0)
		{
			for (int j = 0; j < i; j++)
			{
				if (j == 0)
				{
					pattern.append(".");
				}
				pattern.append("0");
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));//此时为美国风格的订制
		return format.format(dvalue);
	}


	/**
	 * 获取偏离标准体型的百分比
	 *
	 * @param bmi 当前的bmi值
	 * @return
	 */
	public static String getBodyIndex(double bmi)
	{
		String result;
		// The smaller value is always divided by the larger and multiplied by 100, so a positive
		// BMI scores at most 100. Example: BMI 18 gives 18/21.6*100 ≈ 83.3, and BMI 27 gives
		// 21.6/27*100 = 80.0.
		if (bmi < BMI_INDEX)
		{
			result = keepDecimal(bmi / BMI_INDEX * 100, 1);
		}
		else
		{
			result = keepDecimal(BMI_INDEX / bmi * 100, 1);
		}
		return result;
	}

	/**
	 * 根据体脂率和肌肉率的状态获取体型
	 *
	 * @param age
	 * @param sex
	 * @param bfr 体脂率
	 * @param rom 肌肉率
	 * @return 体型的下标 -1为无效
	 */
	public static int getBodyType(float age, int sex, float bfr, float rom)
	{
		// The default 2 covers BFR state 2 or 3 combined with ROM state 2.
		int bodyType = 2;
		if (sex != 0 && sex != 1 && sex != 2 || age <= 0 || bfr <= 0 || rom <= 0)
		{
			// Invalid sex, or a non-positive age, BFR or ROM, returns -1 before any banding.
			return -1;
		}
		int bfrState = getBfrState(age, sex, bfr);
		int romState = getRomState(sex, rom);
		// BFR band 2 or 3 with ROM 0 or 1 gives 0 or 1; BFR 1 with ROM 0, 1 or 2 gives 3, 4 or 5;
		// BFR 0 gives 6, 7 or 8. Example: sex 1, age 25, BFR 23 (state 2 of {10, 21, 26}) and ROM
		// 45 (state 1 of {40, 60}) give type 1.
		if (bfrState >= 2 && romState == 0)
		{
			bodyType = 0;
		}
		else if (bfrState >= 2 && romState == 1)
		{
			bodyType = 1;
		}
		else if (bfrState < 2 || romState != 2)
		{
			if (bfrState == 1 && romState == 0)
			{
				bodyType = 3;
			}
			else if (bfrState == 1 && romState == 1)
			{
				bodyType = 4;
			}
			else if (bfrState == 1 && romState == 2)
			{
				bodyType = 5;
			}
			else if (bfrState == 0 && romState == 0)
			{
				bodyType = 6;
			}
			else if (bfrState == 0 && romState == 1)
			{
				bodyType = 7;
			}
			else if (bfrState == 0 && romState == 2)
			{
				bodyType = 8;
			}
			else
			{
				bodyType = -1;
			}
		}
		return bodyType;
	}


	public static boolean isBaby(UserInfo userInfo)
	{
		// A null user is never a baby; the age limit comes from StringConstant.Limit_Baoyin.
		return userInfo != null && userInfo.getAge() < StringConstant.Limit_Baoyin;
	}

	/**
	 * 获取体重的显示
	 *
	 * @param weight
	 * @param weightUnit
	 * @param execInfo
	 * @return
	 */
	public static String getWeightStr(float weight, byte weightUnit, DecInfo execInfo, Context context)
	{
		// The unit text is appended only when a context is given; the callers in this class pass
		// null, so they get the number alone.
		String result = AicareBleConfig.getWeight(weight, weightUnit, execInfo);
		if (context != null)
		{
			result += getWeiUnitStr(context, weightUnit);
		}
		return result;
	}

	/**
	 * 磅转千克
	 */
	public static float lb2kg(int lb)
	{
		double kg;
		// Divides by 2.2046: 154 lb gives 1540000/22046 ≈ 69.85, which is passed through
		// ParseData.keepDecimal with 1 and parsed back.
		kg = lb * 10000.0 / 22046.0;
		return Float.valueOf(ParseData.keepDecimal(kg, 1));
	}

	/**
	 * 获取单位的描述
	 */
	public static String getWeiUnitStr(Context context, byte weiUnit)
	{
		// Unit codes are 1 for lb, 2 for st and 3 for the localized jin string; 0 and any other
		// code fall back to kg.
		switch (weiUnit)
		{
			case 1:
				return "lb";
			case 2:
				return "st";
			case 3:
				return context.getString(R.string.jin);
			default:
				return "kg";
		}
	}

	/**
	 * 检查数据和用户是否匹配
	 * 用户还没有数据时直接匹配 否则按体重差值不超过2kg判定
	 *
	 * @param userInfo
	 * @param fatData
	 * @param babyOnly 为true时只匹配婴儿用户
	 * @return
	 */
	public static boolean isUserMatch(UserInfo userInfo, FatData fatData, boolean babyOnly)
	{
		// userInfo and its FatData must be non-null. A user whose stored reading has zero weight
		// and zero adc matches any reading; otherwise the kg weights may differ by at most 2.
		// Example: stored 70.0 with a new 71.8 matches, while a new 72.5 does not.
		if (babyOnly && !isBaby(userInfo))
		{
			return false;
		}
		if (userInfo.getFatData().getWeight() == 0 && userInfo.getFatData().getAdc() == 0)
		{
			return true;
		}
		float kgWeight = getKgWeight(fatData);
		return Math.abs(getKgWeight(userInfo.getFatData()) - kgWeight) <= 2;
	}

	/**
	 * 根据名称获取用户
	 *
	 * @param name
	 * @param email
	 * @return
	 */
	public static UserInfo getUserByName(String name, String email, List<UserInfo> userInfos)
	{
		// The first user with an equal name wins; email is used only for the fallback, a new
		// UserInfo built from the name and email that is returned without being added to the list.
		for (UserInfo userInfo : userInfos)
		{
			if (TextUtils.equals(userInfo.getName(), name))
			{
				return userInfo;
			}
		}
		return new UserInfo(name, 18, email);
	}

	/**
	 * 获取身高的厘米
	 *
	 * @return
	 */
	public static int getHeight(int ft, int inch)
	{
		// 1 ft is 30.48 cm and 1 in is 2.54 cm, rounded to the nearest cm: 5 ft 10 in gives 152.4
		// + 25.4 = 177.8, so 178.
		int cm = Math.round(ft * 30.48f + inch * 2.54f);
		return cm;
	}

	/**
	 * 根据厘米获得 ft-inch
	 *
	 * @param cm
	 * @return 0-ft 1-inch
	 */
	public static int[] getHeightInch(int cm)
	{
		// Whole feet come first, then the leftover fraction of a foot times 12 is rounded.
		// Example: 178 cm is about 5.84 ft, so 5 ft and 0.84*12 ≈ 10.08, giving 10 in.
		float ft = cm / 30.48f;
		int ft2 = (int) ft;
		float inch = ft - ft2;
		int inch2 = Math.round(inch * 12);
		//四舍五入到12英寸时进位为1英尺
		if (inch2 == 12)
		{
			// Example: 182 cm is about 5.971 ft; 0.971*12 ≈ 11.65 rounds to 12, which becomes 6 ft
			// 0 in.
			ft2++;
			inch2 = 0;
		}
		return new int[]{ft2, inch2};
	}

	public static String getHeightStr(int height, int heightUnit, Context context)
	{
		String result;
		// Height is stored in cm; only the inch unit converts it to feet and inches, and every
		// other unit shows cm with its suffix.
		if (heightUnit == StringConstant.HEIGHT_UNIT_INCH)
		{
			int[] heightInches = getHeightInch(height);
			result = heightInches[0] + context.getString(R.string.height_unit_feet) + heightInches[1] + context.getString(R.string.height_unit_inch);
		}
		else
		{
			result = height + context.getString(R.string.height_hint_danwei);
		}
		return result;
	}

	/**
	 * 获取身高单位 英文环境下(澳大利亚除外)默认使用英尺英寸
	 *
	 * @param context
	 * @return 0-cm 1-ft-inch
	 */
	public static int initHeightUnit(Context context)
	{
		if (UtilsSundry.isEN(MyApplication.getInstance().getApplicationContext()) && TextUtils.equals("com.raltazo.aislim", "aicare.net.cn.deikfit"))
		{
			return (int) SPUtils.get(context, "USER_HEIGHT_UNIT", StringConstant.HEIGHT_UNIT_CM);
		}
		// An English locale outside Australia defaults to feet and inches, and all other locales
		// default to cm; the default is only the fallback passed to SPUtils.get under
		// USER_HEIGHT_UNIT.
		if (UtilsSundry.isEN(context) && !UtilsSundry.isAu(context))
		{
			return (int) SPUtils.get(context, "USER_HEIGHT_UNIT", StringConstant.HEIGHT_UNIT_INCH);
		}
		return (int) SPUtils.get(context, "USER_HEIGHT_UNIT", StringConstant.HEIGHT_UNIT_CM);

	}

	/**
	 * 获取体重单位 非中国地区不使用斤
	 *
	 * @param context
	 * @return
	 */
	public static int initWeightUnit(Context context)
	{
		// A stored code 3 (the jin unit in getWeiUnitStr) is replaced outside China, by 0 (kg) in
		// Australia and by 1 (lb) elsewhere; the replacement is returned, not written back.
		int weightUnit = (int) SPUtils.get(context, "DEFAULT_WEIGHT_UNIT", 0);
		//斤去掉
		if (weightUnit == 3 && !UtilsSundry.isInChina(context))
		{
			//澳大利亚使用kg 其他使用磅
			if (UtilsSundry.isAu(context))
			{
				weightUnit = 0;
			}
			else
			{
				weightUnit = 1;
			}
		}
		return weightUnit;
	}

	/**
	 * @return -1则需要添加该用户 其他正值则为当前用户下标
	 */
	public static int getCurrentUserIndex(String userName, List<UserInfo> userInfos)
	{
		// Returns the first index whose name equals userName; TextUtils.equals lets two null names
		// match.
		for (int i = 0; i < userInfos.size(); i++)
		{
			if (TextUtils.equals(userInfos.get(i).getName(), userName))
			{
				return i;
			}
		}
		return -1;
	}

	public static CustomDeviceData broadData2DeviceData(BroadData broadData, String csEmail, boolean connect)
	{
		// A null broadcast yields an empty device object; a null or empty name is stored as an
		// empty string.
		CustomDeviceData deviceData = new CustomDeviceData();
		if (broadData == null)
		{
			return deviceData;
		}
		deviceData.setAddress(broadData.getAddress());
		deviceData.setBright(broadData.isBright());
		deviceData.setRssi(broadData.getRssi());
		deviceData.setDeviceType(broadData.getDeviceType());
		deviceData.setSpecificData(broadData.getSpecificData());
		deviceData.setEmailAddress(csEmail);
		deviceData.setConnect(connect);
		deviceData.setName(TextUtils.isEmpty(broadData.getName()) ? "" : broadData.getName());
		return deviceData;
	}

	/**
	 * bm09Data 转成 weightData
	 *
	 * @return
	 */
	public static WeiData bm09Data2WeightData(BM09Data bm09Data)
	{
		if (bm09Data == null)
		{
			return null;
		}
		WeiData weiData = new WeiData();
		weiData.setWeight(bm09Data.getWeight());
		// A stable reading is marked with cmdType 2, any other reading with 1.
		weiData.setCmdType(bm09Data.isStable() ? 2 : 1);
		weiData.setTemp(bm09Data.getTemp());
		weiData.setDecInfo(bm09Data.getDecInfo());
		weiData.setAdc(bm09Data.getAdc());
		weiData.setAlgorithmType(bm09Data.getAlgorithmType());
		weiData.setUnitType(bm09Data.getUnitType());
		weiData.setDeviceType(bm09Data.getBleType());
		return weiData;
	}

	/**
	 * bm15Data 转成 weightData
	 *
	 * @param bm15Data
	 * @return
	 */
	public static WeiData bm15Data2WeightData(BM15Data bm15Data)
	{
		if (bm15Data == null)
		{
			return null;
		}
		WeiData weiData = new WeiData();
		weiData.setWeight(bm15Data.getWeight());
		// Unlike bm09Data2WeightData, DecInfo is not copied; it is chosen by unit type below, and
		// a unit type outside 1 to 6 leaves it unset.
		weiData.setCmdType(bm15Data.getAgreementType());
		weiData.setTemp(bm15Data.getTemp());
		weiData.setAdc(bm15Data.getAdc());
		weiData.setAlgorithmType(bm15Data.getAlgorithmType());
		weiData.setUnitType(bm15Data.getUnitType());
		weiData.setDeviceType(bm15Data.getBleType());
		switch (bm15Data.getUnitType())
		{
			case 1:
			case 2:
			case 3:
				weiData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 2));
				break;
			case 4:
			case 5:
			case 6:
				weiData.setDecInfo(new DecInfo(2, 1, 1, 1, 1, 2));
				break;
		}
		return weiData;
	}


	/**
	 * @param customDeviceDatas
	 * @param address
	 * @return
	 */
	public static int getDeviceIndex(List<CustomDeviceData> customDeviceDatas, String address)
	{
		// Returns -1 when no device has this address.
		for (int i = 0; i < customDeviceDatas.size(); i++)
		{
			if (TextUtils.equals(customDeviceDatas.get(i).getAddress(), address))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * 服务器返回的用户信息 解析成userInfo类型的list
	 *
	 * @param result
	 * @param csEmail
	 * @return
	 */
	public static List<UserInfo> getUserList(String result, String csEmail)
	{
		List<UserInfo> userInfos = new ArrayList<>();
		try
		{
			// A JSONException stops the loop but keeps the users parsed before the bad element.
			// Every user gets csEmail, the JSON email key is never read, updated_time is stored as
			// the flag, and the photo string is decoded by MatchTools.stringToBitmap.
			JSONArray userInfoJA = new JSONArray(result);
			for (int i = 0; i < userInfoJA.length(); i++)
			{
				JSONObject jsonObject = userInfoJA.getJSONObject(i);
				String username = jsonObject.getString(TYPE_USER_NAME);
				int sex = jsonObject.getInt(TYPE_USER_SEX);
				String birthDate = jsonObject.getString(TYPE_USER_BIRTH);
				Bitmap photo = MatchTools.stringToBitmap(jsonObject.getString(TYPE_USER_PHOTO));
				int height = jsonObject.getInt(TYPE_USER_HEIGHT);
				float target = (float) jsonObject.getDouble(TYPE_USER_TARGET);
				int weiUnit = jsonObject.getInt(TYPE_USER_WEI_UNIT);
				String updateTime = jsonObject.getString(TYPE_USER_UPDATE_TIME);
				UserInfo userInfo = new UserInfo();
				userInfo.setName(username);
				userInfo.setSex(sex);
				userInfo.setBirthday(birthDate);
				userInfo.setPhoto(photo);
				userInfo.setHeight(height);
				userInfo.setWeiUnit(weiUnit);
				userInfo.setTarget(target);
				userInfo.setFlag(updateTime);
				userInfo.setEmail(csEmail);
				userInfos.add(userInfo);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		L.i(TAG, "服务器返回用户列表(getUserList): " + userInfos.toString());
		return userInfos;
	}

	/**
	 * 将UserList 转成UserString
	 *
	 * @param userInfos
	 * @return
	 */
	public static String getUserListStr(List<UserInfo> userInfos)
	{
		// Reverse of getUserList: sex 2 is written as 0, and a user whose fields throw
		// JSONException is skipped while the rest are still written.
		JSONArray jsonArrayUser = new JSONArray();
		for (int i = 0; i < userInfos.size(); i++)
		{
			JSONObject jsonObject = new JSONObject();
			//获取用户信息
			UserInfo userInfo = userInfos.get(i);
			try
			{
				jsonObject.put(DataUtils.TYPE_USER_NAME, userInfo.getName());
				int sex = userInfo.getSex();
				if (sex == 2)
				{
					sex = 0;
				}
				jsonObject.put(DataUtils.TYPE_USER_SEX, sex);
				jsonObject.put(DataUtils.TYPE_USER_BIRTH, userInfo.getBirthday());
				jsonObject.put(DataUtils.TYPE_USER_PHOTO, MatchTools.bitmapToString(userInfo.getPhoto()));
				jsonObject.put(DataUtils.TYPE_USER_EMAIL, userInfo.getEmail());
				jsonObject.put(DataUtils.TYPE_USER_HEIGHT, userInfo.getHeight());
				jsonObject.put(DataUtils.TYPE_USER_TARGET, userInfo.getTarget());
				jsonObject.put(DataUtils.TYPE_USER_WEI_UNIT, userInfo.getWeiUnit());
				jsonObject.put(DataUtils.TYPE_USER_UPDATE_TIME, userInfo.getFlag());
				jsonArrayUser.put(jsonObject);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		String userList = jsonArrayUser.toString();
		L.i(TAG, "把用户列表转成(getUserListStr): " + userList);
		return userList;
	}

	/**
	 * 服务器返回的绑定设备 换成customDeviceList
	 *
	 * @param result
	 * @return
	 */
	public static List<CustomDeviceData> getBindList(JSONArray result)
	{
		// Each element is parsed inside its own try, so a bad entry is skipped and the rest are
		// kept. type is read and discarded, but a missing type still throws and skips that device;
		// model is cast to byte to become the device type.
		List<CustomDeviceData> customDeviceList = new ArrayList<>();
		for (int i = 0; i < result.length(); i++)
		{
			try
			{
				JSONObject jsonObject = result.getJSONObject(i);
				CustomDeviceData customDeviceData = new CustomDeviceData();
				String mac_address = jsonObject.getString("mac_address");
				int modeId = jsonObject.getInt("model");
				String bt_name = jsonObject.getString("bt_name");
				jsonObject.getInt("type");
				String remark_name = jsonObject.getString("remark_name");
				String remark_email = jsonObject.getString("email_address");
				customDeviceData.setAddress(mac_address);
				customDeviceData.setDeviceType((byte) modeId);
				customDeviceData.setName(bt_name);
				customDeviceData.setCustomName(remark_name);
				customDeviceData.setEmailAddress(remark_email);
				customDeviceList.add(customDeviceData);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return customDeviceList;
	}


	public static List<Float> curveDataToFloatList(List<HistoryCurveData> historyCurveDatas)
	{
		// A null input gives an empty list; otherwise one weight per entry, in input order.
		List<Float> floatDatas = new ArrayList<>();
		if (historyCurveDatas == null)
		{
			return floatDatas;
		}
		for (HistoryCurveData historyCurveData : historyCurveDatas)
		{
			floatDatas.add(historyCurveData.getWeight());
		}
		return floatDatas;
	}

	/**
	 * 从数据库中把所有的数据都分别对应给用户
	 */
	public static void confirmData(List<UserInfo> userInfos, List<FatData> fatDatas, UserInfosSQLiteDAO userInfoDao)
	{
		// Each record goes to the first user with equal height, sex and age; a missing BMI is
		// first computed from the kg weight, then the user is saved through the DAO. Records that
		// match no user are removed from fatDatas, which changes the caller's list; with an empty
		// user list the inner loop never runs and nothing is removed.
		if (fatDatas == null || fatDatas.size() <= 0)
		{
			return;
		}
		List<FatData> unUseData = new ArrayList<>();
		for (FatData fatData : fatDatas)
		{
			for (int i = 0; i < userInfos.size(); i++)
			{
				UserInfo userInfo = userInfos.get(i);
				if (fatData.getHeight() == userInfo.getHeight() && fatData.getSex() == userInfo.getSex() && fatData.getAge() == userInfo.getAge())
				{
					if (fatData.getBmi() <= 0)
					{
						float bmi = DataUtils.getBmi(getKgWeight(fatData), userInfo.getHeight(), userInfo.getAge());
						fatData.setBmi(bmi);
					}
					// A later matching record replaces an earlier one on the same user object,
					// though each record is saved.
					userInfo.setFatData(fatData);
					//将数据完善后存储到数据库中
					userInfoDao.saveData(userInfo);
					break;
				}
				else if (i == userInfos.size() - 1)
				{
					// Reached only on the last user, so a record is marked unused only after every
					// user has failed to match.
					unUseData.add(fatData);
				}
			}
		}
		//剔除没有匹配的数据
		fatDatas.removeAll(unUseData);
	}

	/**
	 * 将一条fatData 匹配到对应的用户上面去
	 *
	 * @param userInfos
	 * @param fatData
	 * @return
	 */
	public static List<UserInfo> confirmData(List<UserInfo> userInfos, FatData fatData)
	{
		// At most one user is returned, the first that matches, and that user's FatData is
		// replaced with this record.
		List<UserInfo> result = new ArrayList<>();
		for (int i = 0; i < userInfos.size(); i++)
		{
			UserInfo userInfo = userInfos.get(i);
			if (fatData.getHeight() == userInfo.getHeight() && fatData.getSex() == userInfo.getSex() && fatData.getAge() == userInfo.getAge())
			{
				userInfo.setFatData(fatData);
				result.add(userInfo);
				break;
			}
		}
		return result;
	}

	public static boolean isLegal(String input)
	{
		// The trimmed input must be 2 to 10 word characters. Without the UNICODE_CHARACTER_CLASS
		// flag, \w means ASCII letters, digits and underscore, so "ab_1" passes while one-letter,
		// spaced or non-ASCII names fail; null input throws.
		String wordReg = "\\w{2,10}";
		Pattern pattern = Pattern.compile(wordReg);
		Matcher matcher = pattern.matcher(input.trim());
		return matcher.matches();
	}

	public static String list2str(List<Integer> list)
	{
		// [0, 3, 17] becomes "0,3,17", and an empty list gives an empty string.
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < list.size(); i++)
		{
			result.append(list.get(i));
			if (i != list.size() - 1)
			{
				result.append(DEFAULT_SHOW_ITEMS_REGEX);
			}
		}
		return result.toString();
	}

	public static List<Integer> str2list(String str)
	{
		List<Integer> list = new ArrayList<>();
		if (TextUtils.isEmpty(str))
		{
			return list;
		}
		// "," is a plain literal in regex. split drops trailing empty pieces, so "1,2," gives [1,
		// 2], but an inner empty or non-numeric piece makes parseInt throw NumberFormatException.
		String[] strings = str.split(DEFAULT_SHOW_ITEMS_REGEX);
		for (int i = 0; i < strings.length; i++)
		{
			list.add(Integer.parseInt(strings[i]));
		}
		return list;
	}

	/**
	 * 获取指定时间距离现在相差的天数
	 *
	 * @param date
	 * @param time
	 * @return
	 */
	public static long getTimeDiff(String date, String time)
	{
		long dateStamp = timeToStamp(date, time, PATTERN_ALL_DATE);
		long stampDiff = System.currentTimeMillis() - dateStamp;
		// Whole days, truncated toward zero: 30 hours ago gives 1 and 23 hours ago gives 0, while
		// a time more than a day in the future gives a negative count.
		long days = stampDiff / (1000 * 60 * 60 * 24);
		return days;
	}

	public static long timeToStamp(String format, String date, String patternStr)
	{
		// The first argument is the date and the second the time, joined by one space before
		// parsing; an empty first argument uses the second alone. On ParseException the initial
		// new Date() remains, so the current time is returned and getTimeDiff yields 0.
		Date dateFormat = new Date();
		try
		{
			SimpleDateFormat dateformat = new SimpleDateFormat(patternStr, Locale.US);
			if (TextUtils.isEmpty(format))
			{
				format = date;
			}
			else
			{
				if (!TextUtils.isEmpty(date))
				{
					format += " " + date;
				}
			}
			dateFormat = dateformat.parse(format);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return dateFormat.getTime();
	}

	/**
	 * 显示上一次的称重距离现在的天数
	 *
	 * @param weightDate
	 */
	public static void setTvWeightTime(Context context, String weightDate, String weightTime, TextView textView)
	{
		// Zero days shows one_day_wei; any other count is inserted into x_day_wei.
		if (TextUtils.isEmpty(weightDate) || TextUtils.isEmpty(weightTime))
		{
			textView.setText(R.string.no_wei);
		}
		else
		{
			long timeDiff = getTimeDiff(weightDate, weightTime);
			if (timeDiff == 0)
			{
				textView.setText(R.string.one_day_wei);
			}
			else
			{
				textView.setText(context.getString(R.string.x_day_wei, timeDiff));
			}
		}
	}


	/**
	 * 获取kg单位的体重
	 *
	 * @param fatData
	 * @return
	 */
	public static float getKgWeight(FatData fatData)
	{
		if (fatData == null)
		{
			return 0;
		}
		// Formats with unit 0, which getWeiUnitStr labels kg, and the record's DecInfo, then
		// parses the string back into a float.
		return Float.parseFloat(AicareBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo()));
	}

	/**
	 * 获取kg单位的体重
	 *
	 * @return
	 */
	public static float getKgWeight(WeiData weiData)
	{
		if (weiData == null)
		{
			return 0;
		}
		// Same conversion as the FatData overload, using the live reading's weight and DecInfo.
		return Float.parseFloat(AicareBleConfig.getWeight(weiData.getWeight(), (byte) 0, weiData.getDecInfo()));
	}

	//-----------------------以下是标准状态的范围-----------------------//

	/**
	 * 根据年龄和性别获取 标准的体脂率
	 *
	 * @param age
	 * @param sex
	 * @return 体脂率各区间的分界值
	 */
	public static float[] getBfrDivider(float age, float sex)
	{
		// Sex 1 gets {10, 21, 26} under 30 and {11, 22, 27} from 30 on; sex 0 or 2 gets {20, 31,
		// 38} and {21, 32, 39}. Any other sex leaves {0, 0, 0}. A new array is made on each call,
		// so callers may scale it in place.
		float[] result = new float[3];
		if (sex != 0 && sex != 2)
		{
			if (sex == 1)
			{
				if (age < 30)
				{
					result[0] = 10;
					result[1] = 21;
					result[2] = 26;
				}
				else
				{
					result[0] = 11;
					result[1] = 22;
					result[2] = 27;
				}
			}
		}
		else
		{
			if (age < 30)
			{
				result[0] = 20;
				result[1] = 31;
				result[2] = 38;
			}
			else
			{
				result[0] = 21;
				result[1] = 32;
				result[2] = 39;
			}
		}
		return result;
	}

	/**
	 * 根据体重 以及性别获取bone的标准值
	 *
	 * @param sex
	 * @param weight
	 * @return 骨量各区间的分界值
	 */
	public static float[] getBmDivider(int sex, float weight)
	{
		// The weight is in kg. Example: sex 0 at 50 kg takes {2.1, 2.3}; any sex other than 0 or 2
		// uses the heavier table, such as {3.1, 3.3} above 75 kg.
		float[] result = new float[2];
		if (sex != 0 && sex != 2)
		{
			if (weight <= 60)
			{
				result[0] = 2.4f;
				result[1] = 2.6f;
			}
			else if (weight > 60 && weight <= 75)
			{
				result[0] = 2.8f;
				result[1] = 3.0f;
			}
			else if (weight > 75)
			{
				result[0] = 3.1f;
				result[1] = 3.3f;
			}
		}
		else
		{
			if (weight <= 45)
			{
				result[0] = 1.7f;
				result[1] = 1.9f;
			}
			else if (weight > 45 && weight <= 60)
			{
				result[0] = 2.1f;
				result[1] = 2.3f;
			}
			else if (weight > 60)
			{
				result[0] = 2.4f;
				result[1] = 2.6f;
			}
		}
		return result;
	}

	/**
	 * 根据体重 年龄 性别 获取bmr的标准值
	 *
	 * @param sex
	 * @param age
	 * @param weight
	 * @return 标准值
	 */
	public static float[] getBmrDivider(float age, int sex, float weight)
	{
		// A single boundary from a linear formula chosen by sex and age band; under 3 the constant
		// is negative, so sex 1 at 12 kg gives 60.9*12 - 54 = 676.8. Sex 0, age 40 at 60 kg gives
		// 8.7*60 + 820 = 1342.
		float bmr;
		float[] result = new float[1];
		float a, b;
		if (sex != 0 && sex != 2)
		{
			if (age < 3)
			{
				bmr = 60.9f * weight - 54f;
			}
			else if (age >= 3 && age < 10)
			{
				a = (float) 22.7;
				b = 495;
				bmr = a * weight + b;
			}
			else if (age >= 10 && age < 18)
			{
				a = (float) 17.5;
				b = 651;
				bmr = a * weight + b;
			}
			else if (age >= 18 && age < 30)
			{
				a = (float) 15.3;
				b = 679;
				bmr = a * weight + b;
			}
			else
			{
				a = (float) 11.6;
				b = 879;
				bmr = a * weight + b;
			}
		}
		else
		{
			if (age < 3)
			{
				bmr = 61f * weight - 51f;
			}
			else if (age >= 3 && age < 10)
			{
				a = (float) 22.5;
				b = 499;
				bmr = a * weight + b;
			}
			else if (age >= 10 && age < 18)
			{
				a = (float) (12.2);
				b = 746;
				bmr = a * weight + b;
			}
			else if (age >= 18 && age < 30)
			{
				a = (float) (14.7);
				b = 496;
				bmr = a * weight + b;
			}
			else
			{
				a = (float) (8.7);
				b = 820;
				bmr = a * weight + b;
			}
		}
		result[0] = bmr;
		return result;
	}

	/**
	 * @param age     用户的实际年龄
	 * @param airData 算法返回的身体年龄
	 * @return 0-比年龄小 1-与年龄相同 2-比年龄大
	 */
	public static int getBodyAgeState(float age, float airData)
	{
		// State 1 needs exact float equality, so a body age of 30 against an age of 30.5 counts as
		// younger.
		if (age <= 0 || airData <= 0)
		{
			return -1;
		}
		if (airData < age)
		{
			return 0;
		}
		if (airData == age)
		{
			return 1;
		}
		return 2;
	}

	/**
	 * 根据sex获取蛋白质的理论标准值
	 *
	 * @param sex
	 * @return 女性 14-16;男性 16-18
	 */
	public static float[] getPPDivider(int sex)
	{
		float[] result = new float[2];
		if (sex != 0 && sex != 2)
		{
			result[0] = 16f;
			result[1] = 18f;
		}
		else
		{
			result[0] = 14f;
			result[1] = 16f;
		}
		return result;
	}

	/**
	 * 根据性别获取肌肉率的标准值
	 */
	public static float[] getRomDivider(float sex)
	{
		// Sex 1 gets {40, 60} and sex 0 or 2 gets {30, 50}; any other value leaves {0, 0}, so
		// getState would rate any positive rate as 2.
		float[] result = new float[2];
		if (sex != 0 && sex != 2)
		{
			if (sex == 1)
			{
				result[0] = 40;
				result[1] = 60;
			}
		}
		else
		{
			result[0] = 30;
			result[1] = 50;
		}
		return result;
	}

	/**
	 * 根据性别获取皮下脂肪率的标准值
	 */
	public static float[] getSfrDivider(int sex)
	{
		// Unlike getRomDivider, every sex other than 0 or 2, not just 1, gets {7, 15}.
		float[] result = new float[2];
		if (sex != 0 && sex != 2)
		{
			result[0] = 7;
			result[1] = 15;
		}
		else
		{
			result[0] = 11;
			result[1] = 17;
		}
		return result;
	}

	/**
	 * 根据性别身高获取标准体重
	 */
	public static float getStandardWeight(int sex, int height)
	{
		// Only sex 2 takes the second formula; 0 and 1 both use the first. Example: 170 cm gives
		// (170-80)*0.7 = 63, and sex 2 at 160 cm gives (160-70)*0.6 = 54.
		float standardWeight;
		if (sex != 2)
		{
			standardWeight = (height - 80) * 0.7f;
		}
		else
		{
			standardWeight = (height - 70) * 0.6f;
		}
		return standardWeight;
	}

	/**
	 * 根据不同的性别获取体内水分的标准值
	 */
	public static float[] getVwcDivider(float sex)
	{
		// Sex 1 gets {55, 65} and sex 0 or 2 gets {45, 60}; any other value leaves {0, 0}.
		float[] result = new float[2];
		if (sex != 0 && sex != 2)
		{
			if (sex == 1)
			{
				result[0] = 55;
				result[1] = 65;
			}
		}
		else
		{
			result[0] = 45;
			result[1] = 60;
		}
		return result;
	}

	/**
	 * 获取内脏脂肪等级的区间分界值
	 *
	 * @return 9 14
	 */
	public static float[] getUviDivider()
	{
		// A new array is returned on each call; a level of exactly 9 already counts as state 1.
		float[] result = new float[]{9, 14};
		return result;
	}


	/**************************************************************************************/


	/**
	 * 根据设备类型判断是否为广播秤
	 */
	public static boolean isBroadScale(int deviceType)
	{
		if (deviceType == 0 || deviceType == 1 || deviceType == 9)
		{
			return true;
		}
		return false;
	}
}
