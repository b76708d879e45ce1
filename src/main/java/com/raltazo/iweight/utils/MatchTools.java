/*
 * Static helpers for the weight app's sync and account code: input checks, MD5 hashing, short
 * random codes, Bitmap to Base64 conversion, and JSON conversion both ways for users and scale
 * readings. Outgoing users and readings become JSON arrays, one object per entry; incoming arrays
 * are parsed into UserInfos or UserCodes lists. Derived user fields such as BMI and status come
 * from HandleData, and the local id and data table name come from the DAO. The parsers catch only
 * JSONException and then return the entries built so far.
 */
package com.raltazo.iweight.utils;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.graphics.Bitmap;
import android.util.Base64;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchTools {

    private static final String TAG = "MatchTools";

    /**
     * 判断是否邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        // Local part allows letters, digits, underscore, hyphen and dot; the domain is either a
        // bracketed three-number dotted prefix or one or more dot-terminated labels, followed by
        // two or more letters or one to three digits and an optional closing bracket.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String makeMD5(String password) {
        MessageDigest md;
        String pwd = "";
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            // The digest is read as a positive BigInteger and printed in base 16, so leading zero
            // nibbles are dropped and the text can be shorter than 32 characters.
            pwd = new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            pwd = password;
        }
        return pwd;
    }

    /**
     * Builds a four-character code that alternates digit and letter, e.g. "3k7Q": odd positions
     * redraw until a digit comes up, even positions redraw until a letter does.
     */
    public static String getRandom() {
        Random rd = new Random();
        String nums = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String result = "";
        for (int i = 1; i <= 4; i++) {
            if (i % 2 != 0) {
                int num = rd.nextInt(62);
                String str = nums.substring(num, num + 1);
                while (!str.matches("[0-9]")) {
                    num = rd.nextInt(62);
                    str = nums.substring(num, num + 1);
                }
                result += str;
            } else {
                int num = rd.nextInt(62);
                String str = nums.substring(num, num + 1);
                while (!str.matches("[A-Za-z]")) {
                    num = rd.nextInt(62);
                    str = nums.substring(num, num + 1);
                }
                result += str;
            }
        }
        return result;
    }

    public static String bitmapToString(Bitmap bitmap) {// 输入为bitmap 输出为base64编码的字符串
        String result = "";

        if (bitmap == null) {
            return result;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapBytes = bos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return result;
    }

    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // Any decode failure is caught and yields null, so callers get a null photo instead of
            // an exception.
            bitmap = ImageResizer.decodeSampledBitmapForByteArray(bitmapArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String changeListToJson(List<UserInfos> list, String emailAddress) {
        L.i(TAG, "changeListToJson");

        // Each user becomes one object; if a put throws, that user is left out and the loop goes
        // on with the next one.
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = new JSONObject();
            UserInfos ins = list.get(i);
            try {
                o.put("username", ins.getName());
                int sex = ins.getSex();
                // Sex code 2 is sent as 0, and other codes are sent as they are.
                if (sex == 2) {//性别2上传为0
                    sex = 0;
                }
                o.put("sex", sex);
                o.put("role", ins.getRole());
                o.put("userRoleChange", ins.getUserRoleChange());
                o.put("remark", ins.getRemark());
                o.put("birthday", ins.getBirthday());
                // A user with no head image sends an empty string, because bitmapToString returns
                // "" for null.
                o.put("photo", bitmapToString(ins.getHeadion()));
                o.put("emailaddress", emailAddress);
                o.put("height", ins.getHeight());
                o.put("weight", ins.getWeight());
                o.put("target", ins.getMubiao());
                o.put("weightUnit", ins.getWeidanwei());
                o.put("tmpUnit", ins.getTdanwei());
                o.put("updated_time", ins.getSyncflag());
                array.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userInfoString = array.toString();
        L.i(TAG, "changeUserInfoToJson: " + userInfoString);
        return userInfoString;
    }

    public static List<UserInfos> parseUsersJsonData(String jsonData, String email_self, UserInfosSQLiteDAO userinfodao) {
        List<UserInfos> list = new ArrayList<>();
        String emailaddress = email_self;
        try {
            JSONArray arr = new JSONArray(jsonData);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String username = object.getString("username");
                int sex = object.getInt("sex");
                int role = object.getInt("role");
                String userRoleChange = object.getString("userRoleChange");
                // A JSON null read as a string comes back as "null", so both null and that text
                // are stored as an empty string.
                if(userRoleChange==null||userRoleChange.equalsIgnoreCase("null")){
                    userRoleChange = "";
                }
                String remark = object.getString("remark");
                String birthday = object.getString("birthday");
                String headion = object.getString("photo");
                Bitmap mphoto = stringToBitmap(headion);
                String height = object.getString("height");
                String weight = object.getString("weight");
                float target = (float) object.getDouble("target");
                int weightUnit = object.getInt("weightUnit");
                int tmpUnit = object.getInt("tmpUnit");
                String syncTime = object.getString("updated_time");


                float bmi = 0.0f;
                int bmiStatus = 0;
                int weiStatus = 0;
                float sfr = 0.0f;
                float uvi = 0.0f;
                float rom = 0.0f;
                float bodyage = 0.0f;
                float bmr = 0.0f;
                float bm = 0.0f;
                float vwc = 0.0f;
                float pp = 0.0f;
                float adc = 0.0f;
                int asycflag = 0;
                // 训练时间
                float traintime = 0.0f;

                L.i(TAG, "批量下载用户得到的最新的bfr1=" + 0.0f);

                // The result of this call is not kept; the values actually used are computed in
                // the else branch below.
                if (!(Float.valueOf(weight)<=0)) {
                    HandleData.returnBmiStatus(sex, HandleData.returnUserAge(birthday), Float.valueOf(height), Float.valueOf(weight));
                }
                // A weight of zero or less leaves BMI and both statuses at 0; a height or weight
                // that is not a number throws NumberFormatException, which this method does not
                // catch.
                if (Float.valueOf(weight)<=0) {
                    bmi = 0.0f;
                    weiStatus = 0;
                    bmiStatus = 0;
                } else {
                    bmi = HandleData.returnBmiValue(HandleData.returnUserAge(birthday), Float.valueOf(height), Float.valueOf(weight));
                    weiStatus = HandleData.returnWeiStatus(Float.valueOf(height.trim()), Float.valueOf(weight), sex, HandleData.returnUserAge(birthday));
                    bmiStatus = HandleData.returnBmiStatus(sex, HandleData.returnUserAge(birthday), Float.valueOf(height.trim()), Float.valueOf(weight));
                }
                L.i(TAG, "下载下来的用户体重="+Float.parseFloat(weight));
                int aid = userinfodao.getAIdForAddNewUser();
                // The character class keeps only letters, digits and '^', so a user "Ann Lee" with
                // aid 3 gets the table name "userAnnLee3".
                String chartName = "user" + username.replaceAll("[^a-z^A-Z^0-9]", "") + aid;
                float age = HandleData.returnUserAge(birthday);
                // Body-composition fields start at zero and the last two arguments are null; only
                // the profile fields and the derived BMI values come from the server.
                UserInfos info = new UserInfos(aid, username, sex, age,
                        birthday, mphoto, Float.valueOf(height), Float.valueOf(weight),
                        bmi, weiStatus, bmiStatus, chartName, emailaddress, syncTime, target, weightUnit, tmpUnit,
                        sfr, uvi, rom, bodyage, bmr,
                        bm, vwc, pp, adc, asycflag, traintime, null, null);
                info.setRole(role);
                info.setUserRoleChange(userRoleChange);
                info.setRemark(remark);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each reading becomes a FatData wrapped in a UserCodes with id 0. The three fields after pp
     * are always 0, and uvi is read as a double and truncated, so 7.9 becomes 7. A missing key
     * throws JSONException, which ends parsing and returns the readings already added.
     */
    public static List<UserCodes> parseDataJsons(String jsonData) {
        List<UserCodes> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonData);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String date = object.getString("date");
                String time = object.getString("time");
                float weight = (float) object.getDouble("weight");
                float bmi = (float) object.getDouble("bmi");
                String createdtime = object.getString("createdtime");
                int height = object.getInt("height");
                float bfr = (float) object.getDouble("bfr");
                float sfr = (float) object.getDouble("sfr");
                int uvi = (int) object.getDouble("uvi");
                float rom = (float) object.getDouble("rom");
                float bmr = (float) object.getDouble("bmr");
                float bm = (float) object.getDouble("bm");
                float vwc = (float) object.getDouble("vwc");
                int bodyage = object.getInt("bodyage");
                float pp = (float) object.getDouble("pp");
                int adc = object.getInt("adc");
                FatData fatData = new FatData(date, time, weight, bmi, bfr, sfr, uvi, rom, bmr, bm, vwc, bodyage, pp,0,0,0, height, adc);
                UserCodes codes = new UserCodes(0,createdtime, fatData);
                list.add(codes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getCurrentTime() {
        // Gives a 14-digit year-to-second stamp; Locale.US keeps the digits ASCII whatever the
        // device language is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String changeDataInfoToJson(List<DataInfo> list) {
        L.i(TAG, "changeDataInfoToJson");
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = new JSONObject();
            try {
                // The date comes from getData, and most numbers are sent as strings through + "",
                // while bmi, weekSerial and the text fields keep their own JSON types.
                o.put("date", list.get(i).getData());
                o.put("time", list.get(i).getTime());
                o.put("weekName", list.get(i).getWeekName());
                o.put("weekSerial", list.get(i).getWeekSerial());
                o.put("weight", list.get(i).getWeight()+"");
                o.put("bmi", list.get(i).getBmi());
                o.put("username", list.get(i).getUsername());
                o.put("height", list.get(i).getHeight() + "");
                o.put("bfr", list.get(i).getBfr() + "");
                o.put("sfr", list.get(i).getSfr() + "");
                o.put("uvi", list.get(i).getUvi() + "");
                o.put("rom", list.get(i).getRom() + "");
                o.put("bmr", list.get(i).getBmr() + "");
                o.put("bm", list.get(i).getBm() + "");
                o.put("vwc", list.get(i).getVwc() + "");
                o.put("bodyage", list.get(i).getBodyage() + "");
                o.put("pp", list.get(i).getPp() + "");
                o.put("adc", list.get(i).getAdc() + "");

                array.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String dataString = array.toString();
        L.i(TAG, "changeDataInfoToJson: " + dataString);
        return dataString;

    }

    /**
     * Joins the elements' string forms with commas and no trailing comma: [a, b, c] gives "a,b,c",
     * and an empty list gives "".
     */
    public static String listToString(List<?> list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            s.append(list.get(i));
            if (i != list.size() - 1) {
                s.append(",");
            }
        }
        return s.toString();
    }

    /**
     * Reads the same keys and builds the same UserCodes objects as parseDataJsons, so a malformed
     * entry likewise ends parsing and keeps the entries read before it.
     */
    public static List<UserCodes> parseOldDataJsons(String jsonData) {
        List<UserCodes> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonData);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String date = object.getString("date");
                String time = object.getString("time");
                float weight = (float) object.getDouble("weight");
                float bmi = (float) object.getDouble("bmi");
                String createdtime = object.getString("createdtime");
                int height = object.getInt("height");
                float bfr = (float) object.getDouble("bfr");
                float sfr = (float) object.getDouble("sfr");
                int uvi = (int) object.getDouble("uvi");
                float rom = (float) object.getDouble("rom");
                float bmr = (float) object.getDouble("bmr");
                float bm = (float) object.getDouble("bm");
                float vwc = (float) object.getDouble("vwc");
                int bodyage = object.getInt("bodyage");
                float pp = (float) object.getDouble("pp");
                int adc = object.getInt("adc");
                FatData fatData = new FatData(date, time, weight, bmi, bfr, sfr, uvi, rom, bmr, bm, vwc, bodyage, pp,0,0,0, height, adc);
                UserCodes codes = new UserCodes(0,createdtime, fatData);
                list.add(codes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
