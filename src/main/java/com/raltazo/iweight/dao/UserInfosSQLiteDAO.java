/*
 * Keeps a body-weight app's local SQLite data: one users table, one measurement table per user
 * whose name is held in the users row's dataChartName column, and a device_info table. Every
 * public method gets the database from DatabaseManager.getInstance().openDatabase(), keeps it in
 * the shared sqLiteDatabase field, and calls closeDatabase() before it returns. Helpers such as
 * createNewTable, queryHasDate, getLatestData, getAIdForAddNewUser and isAdded run their own
 * open/close pair while the calling method is still working, and they reassign that field as they
 * do. Most methods first check the table with DAOUtils.tableIsExist and, if it is missing, create
 * it instead of querying. Rows come back as UserInfos or UserInfo for users, as FatData (often
 * wrapped in UserCodes), DataInfo or HistoryCurveData for measurements, and as CustomDeviceData
 * for devices.
 */
package com.raltazo.iweight.dao;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.ParseData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DateUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.ImageResizer;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.Transform;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserInfosSQLiteDAO {

    /**
     * Name of the users table, taken from the open helper. getCurrentUser, queryCurrentUser and
     * getUserList write the literal name userinfos into their SQL instead, so the two names must
     * stay the same.
     */
    private String usersTable = UserInfosSQLiteOpenHelper.userInfosTableName;
    /**
     * Shared handle that every open reassigns. A nested call such as createNewTable overwrites it
     * with whatever openDatabase returns, so a caller's later statements run on that value.
     */
    private SQLiteDatabase sqLiteDatabase;
    private static final String TAG = "UserInfosSQLiteDAO";

    /**
     * Holds no state; each method fetches the database itself.
     */
    public UserInfosSQLiteDAO() {
    }

    /**
     * Ignores all of its arguments and sets up nothing, the same as the no-argument constructor.
     */
    public UserInfosSQLiteDAO(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
    }

    /**
     * 查询给定日期区间的记录
     *
     * @param TableName 历史记录数据库名称
     * @return 返回给定日期区间的所有记录
     */
    public ArrayList<UserInfos> queryDateIntervalUserInfos(String TableName, String dateStart,
                                                           String dateEnd) {
        // Stays null when the table is missing or no row matches, so callers get null, not an
        // empty list.
        ArrayList<UserInfos> userInfos = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, TableName)) {
            // The date bounds are compared as text, so they must use the same text format as the
            // stored date column. Rows whose weight is not above zero are left out.
            String selection = "weight>0.0 AND date>=? AND date<=?";
            // Rows are sorted only by date, so rows that share a date come back in whatever order
            // SQLite returns them.
            Cursor cursor = sqLiteDatabase.query(TableName, null, selection,
                    new String[]{dateStart, dateEnd}, null, null, "date");

            if (cursor.moveToFirst()) {
                userInfos = new ArrayList<>();
                do {
                    UserInfos userInfo = new UserInfos();
                    userInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    userInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    userInfo.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    userInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                    userInfo.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
                    userInfo.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
                    userInfo.setAge(cursor.getFloat(cursor.getColumnIndex("age")));
                    userInfo.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    userInfo.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
                    userInfo.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
                    userInfo.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
                    userInfo.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
                    userInfo.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
                    userInfo.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
                    userInfo.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
                    userInfo.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
                    userInfo.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
                    userInfos.add(userInfo);
                } while (cursor.moveToNext());
            } else {
                // The table already exists on this path, and CREATE TABLE IF NOT EXISTS leaves it
                // unchanged. This call just opens and closes the database once more.
                createNewTable(TableName);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfos;
    }

    /**
     * Counts the rows in the range that have a positive weight. A missing table is created and 0
     * is returned. getUserInfos uses a count above zero to decide whether to copy measurement
     * fields.
     */
    public int queryHasDate(String dataChartName, String dateStart, String dateEnd) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        int numberOfDate = 0;
        if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
            // A table name cannot be a bound parameter, so it is joined into the SQL text, while
            // the two date bounds are bound. The count(id) column is named after the expression,
            // which is why it is read back by its own reported name.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(id) FROM " + dataChartName + " WHERE weight>0.0 AND date>=? AND date<=?", new String[]{dateStart, dateEnd});
            if (cursor.moveToFirst()) {
                String columnName = cursor.getColumnName(0);
                numberOfDate = cursor.getInt(cursor.getColumnIndex(columnName));
            }
            cursor.close();
        } else {
            createNewTable(dataChartName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return numberOfDate;
    }

    /**
     * 查询某一个表最近的记录
     *
     * @param dataChartName 历史记录数据库名称
     * @param days          记录条数
     * @return 返回最近的若干条记录
     */
    public ArrayList<UserInfos> queryUserInfos(String dataChartName, int days) {
        // Null when nothing qualifies, as in queryDateIntervalUserInfos. A missing table is also
        // created here.
        ArrayList<UserInfos> userInfos = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
            // STRFTIME gives NULL for date text that SQLite cannot parse, so such rows are
            // dropped. Rows dated after today's local date are excluded too. Sorting is newest
            // first, and days limits the number of rows, not calendar days: days = 1 returns only
            // the newest row, which setUserInfo relies on.
            String sql = "SELECT STRFTIME('%Y/%m/%d', date) AS strdate, * FROM " + dataChartName
                    + " WHERE weight > 0.0 AND strdate IS NOT NULL AND strdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime')) " +
                    "ORDER BY date DESC, time DESC LIMIT " + days + ";";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                userInfos = new ArrayList<>();
                do {
                    UserInfos userInfo = new UserInfos();
                    // The cursor has the extra strdate column ahead of *, so every field is looked
                    // up by name, not by position.
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    userInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    userInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    userInfo.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    userInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                    userInfo.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
                    userInfo.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
                    userInfo.setAge(cursor.getFloat(cursor.getColumnIndex("age")));
                    userInfo.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    userInfo.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
                    userInfo.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
                    userInfo.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
                    userInfo.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
                    userInfo.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
                    userInfo.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
                    userInfo.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
                    userInfo.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
                    userInfo.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
                    userInfos.add(userInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            createNewTable(dataChartName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfos;
    }

    /**
     * Returns the name from the last row the cursor yields for this email. There is no ORDER BY,
     * so this is SQLite's scan order. Returns "" when there is no row, when the name is NULL, or
     * when the table had to be created.
     */
    public String getLastUserName(String email) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            L.e(TAG, "getLastUserName: email = " + email);
            Cursor query = sqLiteDatabase.query(usersTable, new String[]{"name"}, "email = ?",
                    new String[]{email}, null, null, null);
            if (query.moveToLast()) {
                int columnIndex = query.getColumnIndex("name");
                if (!query.isNull(columnIndex)) {
                    String name = query.getString(columnIndex);
                    query.close();
                    DatabaseManager.getInstance().closeDatabase();
                    return name;
                }
            }
            query.close();
        } else {
            // The users table is created from the helper's statement, and the method then falls
            // through to return "".
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return "";
    }

    /**
     * Builds a UserInfos from a users-table row. A sex of 0 is reported as 2. height is stored as
     * text and parsed with Float.valueOf, which throws if the text is missing or not numeric; a
     * missing weight reads as 0. queryHasDate opens its own database handle while this cursor is
     * still positioned.
     */
    private UserInfos getUserInfos(Cursor cursor) {
        UserInfos users = new UserInfos();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        byte[] photoBytes = cursor.getBlob(cursor.getColumnIndex("photo"));
        Bitmap img = ImageResizer.decodeSampledBitmapForByteArray(photoBytes);
        int sex = cursor.getInt(cursor.getColumnIndex("sex"));
        if (sex == 0) {
            sex = 2;
        }
        String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        String height = cursor.getString(cursor.getColumnIndex("height"));
        String dataholdername = cursor.getString(cursor.getColumnIndex("dataChartName"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String syncflag = cursor.getString(cursor.getColumnIndex("syncflag"));
        float muBiao = cursor.getFloat(cursor.getColumnIndex("mubiao"));
        int weiDanWei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
        float fheight = Float.valueOf(height);
        float age = HandleData.returnUserAge(birthday);

        //默认没有添加体重数据
        int wei_status = -1;
        // These -1 values are written to the object only inside the branch below. They stay -1
        // when the users row has no positive weight or no positive height.
        int bmi_status = -1;
        float bmi = -1;

        int number = cursor.getInt(cursor.getColumnIndex("number"));

        // role, userRoleChange and remark go through the tolerant helpers, so a users table
        // without these columns still loads, as 0 and "".
        int role = getColumnIndexInt(cursor, "role");
        String userRoleChange = getColumnIndexString(cursor, "userRoleChange");
        String remark = getColumnIndexString(cursor, "remark");


        users.setRole(role);
        users.setUserRoleChange(userRoleChange);
        users.setRemark(remark);

        users.setId(id);
        users.setName(name);
        users.setHeadion(img);
        users.setSex(sex);
        users.setAge(age);
        users.setBirthday(birthday);
        users.setHeight(fheight);
        users.setDataChartName(dataholdername);
        users.setEmail(email);
        users.setSyncflag(syncflag);
        users.setMubiao(muBiao);
        users.setWeidanwei(weiDanWei);
        users.setNumber(number);
        // Measurement fields are copied only when the user's table holds at least one weighted row
        // in these bounds. Even then the values are read from this users row, not from the
        // measurement table. setUserInfo may overwrite them later.
        if (queryHasDate(dataholdername, "", "9999-12-31") > 0) {
            float fweight = cursor.getFloat(cursor.getColumnIndex("weight"));
            if (fweight > 0 && fheight > 0) {
                // BMI is recomputed from age, height and weight through HandleData; the bmi column
                // is not read here.
                bmi = HandleData.returnBmiValue(age, Float.valueOf(height),
                        fweight);
                wei_status = HandleData.returnWeiStatus(fheight, fweight,
                        sex, age);
                bmi_status = HandleData.returnBmiStatus(sex, age, fheight, fweight);
            }
            float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
            float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
            float uvi = cursor.getFloat(cursor.getColumnIndex("uvi"));
            float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
            float bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
            float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
            float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
            float bodyAge = cursor.getFloat(cursor.getColumnIndex("bodyage"));
            float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
            float adc = cursor.getFloat(cursor.getColumnIndex("adc"));

            String date = cursor.getString(cursor.getColumnIndex("date"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            users.setWeight(fweight);
            users.setBmi(bmi);
            users.setWei_status(wei_status);
            users.setBmi_status(bmi_status);
            users.setBfr(bfr);
            users.setSfr(sfr);
            users.setUvi(uvi);
            users.setRom(rom);
            users.setBmr(bmr);
            users.setBm(bm);
            users.setVwc(vwc);
            users.setBodyage(bodyAge);
            users.setPp(pp);
            users.setAdc(adc);
            users.setDate(date);
            users.setTime(time);
        }
        return users;
    }

    /**
     * Returns "" only when the column is absent from the cursor. A column that is present is
     * returned as getString gives it.
     */
    private String getColumnIndexString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex != -1) {
            return cursor.getString(columnIndex);
        }
        return "";
    }

    /**
     * Returns 0 when the column is absent, so older schemas without role read as role 0.
     */
    private int getColumnIndexInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex != -1) {
            return cursor.getInt(columnIndex);
        }
        return 0;
    }

    /**
     * Reports whether a user of this email already has this name, ignoring case. A blank name or
     * blank email is reported as existing, and no query runs.
     */
    public boolean queryUserExist(String adduser, String email) {
        if (TextUtils.isEmpty(adduser) || TextUtils.isEmpty(email)) {
            return true;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            String selection = "email=?";
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"}, selection, new String[]{email},
                    null, null, null);
            // The transaction only wraps a read. Returning early from inside try still runs the
            // finally block, which ends the transaction and closes the database.
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    String exist_user = cursor.getString(cursor.getColumnIndex("name"));
                    // Both names are upper-cased before comparing, so "abc" and "ABC" count as the
                    // same user. isTheUserExist, by contrast, uses SQL's exact match.
                    if (adduser.toUpperCase().equals(exist_user.toUpperCase())) {
                        cursor.close();
                        sqLiteDatabase.setTransactionSuccessful();
                        return true;
                    }
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
            DatabaseManager.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * Gives the id of the last row the cursor returns (there is no ORDER BY) plus one. For
     * example, a last id of 5 gives 6. An empty table gives 1. If the table had to be created, i
     * stays 0. updateUserInfosBySync adds this number to the end of new measurement-table names.
     */
    public int getAIdForAddNewUser() {
        L.i(TAG, "getAIdForAddNewUser");
        int i = 0;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"id"}, null, null, null, null, null);
            i = 1;
            if (cursor.moveToLast()) {
                i = cursor.getInt(cursor.getColumnIndex("id")) + 1;
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return i;
    }

    /**
     * Returns false without running any SQL when the name is empty, and true otherwise. Because of
     * IF NOT EXISTS, callers use it both to create a table and as a harmless no-op.
     */
    public boolean createNewTable(String dataChartName) {
        L.i(TAG, "createNewTable");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (TextUtils.isEmpty(dataChartName)) {
            DatabaseManager.getInstance().closeDatabase();
            return false;
        }
        // The name is joined straight into the DDL, so it must already be a valid identifier,
        // which updateUserInfosBySync ensures by keeping only letters and digits. height and
        // weight are declared VARCHAR and so get text affinity. Readers convert them with
        // getFloat, Float.valueOf or CAST.
        String sql = "CREATE TABLE IF NOT EXISTS " + dataChartName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT,date VARCHAR(20),time VARCHAR(20),weekname INTEGER,weekserial INTEGER,height VARCHAR(20),weight VARCHAR(20),bmi FLOAT DECIMAL(3,1),syncflag INTEGER,age FLOAT,sex INTEGER,bfr FLOAT,sfr FLOAT,uvi FLOAT,rom FLOAT,bmr FLOAT,bm FLOAT,vwc FLOAT,bodyage FLOAT,pp FLOAT,adc FLOAT);";
        sqLiteDatabase.execSQL(sql);
        DatabaseManager.getInstance().closeDatabase();
        return true;
    }

    public boolean adduser(String adduser, Bitmap userphoto, int sex,
                           String birthday, String height, String weight,
                           String dataholder, String email, String syncflag, float mubiao,
                           int weidanwei, int tdanwei, float bfr, float sfr, float uvi,
                           float rom, float bmr, float bm, float vwc, float bodyage,
                           float pp, int number, float adc, String date, String time) {
        // The photo is converted before the database is opened. It is written only when the
        // conversion gives bytes, so a missing photo leaves the column at its default.
        byte[] heads = Transform.Bitmap2Bytes(userphoto);
        boolean flag = false;
        L.i(TAG, "adduser");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            sqLiteDatabase.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put("name", adduser);
                if (heads != null) {
                    cv.put("photo", heads);
                }
                cv.put("sex", sex);
                cv.put("birthday", birthday);
                cv.put("height", height);
                cv.put("weight", weight);
                cv.put("dataChartName", dataholder);
                cv.put("email", email);
                // The row is stamped with the current time from MatchTools, as the other user-row
                // writers do.
                cv.put("syncflag", MatchTools.getCurrentTime());
                cv.put("mubiao", mubiao);
                cv.put("weidanwei", weidanwei);
                cv.put("tdanwei", tdanwei);
                cv.put("bfr", bfr);
                cv.put("sfr", sfr);
                cv.put("uvi", uvi);
                cv.put("rom", rom);
                cv.put("bmr", bmr);
                cv.put("bm", bm);
                cv.put("vwc", vwc);
                cv.put("bodyage", bodyage);
                cv.put("pp", pp);
                cv.put("number", number);
                cv.put("adc", adc);
                cv.put("date", date);
                cv.put("time", time);
                // 执行插入操作
                long insert = sqLiteDatabase.insert(usersTable, null, cv);
                // insert reports failure by returning -1 rather than throwing, so the transaction
                // is committed either way. The result depends only on whether the row id is
                // positive.
                sqLiteDatabase.setTransactionSuccessful();
                if (insert > 0) {
                    flag = true;
                    L.i(TAG, "addusertrue");

                } else {
                    L.i(TAG, "adduserfalse");
                }
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            // When the users table was missing, it is created but nothing is inserted, and false
            // is returned.
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
            DatabaseManager.getInstance().closeDatabase();
            return false;
        }
        DatabaseManager.getInstance().closeDatabase();
        return flag;
    }

    /**
     * 根据用户名获得用户信息
     *
     * @param selectedUser 用户名
     * @return 用户信息
     */
    public UserInfos getCurrentUser(String selectedUser, String email) {
        // Starts as an empty UserInfos, so a missing user gives an empty object, never null.
        UserInfos users = new UserInfos();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            String sql = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
            // The bind order must follow the placeholders: email first, then name.
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{email, selectedUser});
            if (cursor.moveToNext()) {
                users = getUserInfos(cursor);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return users;
    }

    /**
     * 设置体重等于最近一次体重的值
     */
    private void setUserInfo(UserInfos users) {
        // Replaces the users-row measurement values with the newest weighted row from the user's
        // own table. When that table has no such row, the values from getUserInfos remain.
        if (users == null) {
            return;
        }
        // queryUserInfos opens and closes the database again, and creates the table if it is
        // missing.
        List<UserInfos> lastData = queryUserInfos(users.getDataChartName(), 1);
        if (lastData != null && lastData.size() > 0) {
            users.setDate(lastData.get(0).getDate());
            users.setTime(lastData.get(0).getTime());
            users.setWeight(lastData.get(0).getWeight());
            // Only BMI goes through UtilsSundry.baoLiuYiWei before it is stored. The other fields
            // are copied unchanged.
            users.setBmi(UtilsSundry.baoLiuYiWei(lastData.get(0).getBmi()));
            users.setBfr(lastData.get(0).getBfr());
            users.setSfr(lastData.get(0).getSfr());
            users.setUvi(lastData.get(0).getUvi());
            users.setRom(lastData.get(0).getRom());
            users.setBmr(lastData.get(0).getBmr());
            users.setBm(lastData.get(0).getBm());
            users.setVwc(lastData.get(0).getVwc());
            users.setBodyage(lastData.get(0).getBodyage());
            users.setPp(lastData.get(0).getPp());
            users.setAdc(lastData.get(0).getAdc());
        }
    }

    /**
     * 将所有用户信息和对应的最新的体重数据，体脂数据，数据插入到ArrayList
     *
     * @param userList 用户列表
     */
    public void initusers(List<UserInfos> userList, String email) {

        UserInfos users = null;
        // The list is cleared first, so a missing users table leaves the caller with an empty
        // list.
        userList.clear();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            sqLiteDatabase.beginTransaction();
            try {
                Log.i(TAG, "initusers: Database version " + sqLiteDatabase.getVersion());

                Cursor cursor = sqLiteDatabase.query(usersTable, null, "email=?", new String[]{email}, null, null, null);
                while (cursor.moveToNext()) {
                    // The order matters: getUserInfos fills fields from the users row, and
                    // setUserInfo then overwrites them with the newest measurement. Each pass also
                    // opens the database inside queryHasDate and queryUserInfos.
                    users = getUserInfos(cursor);
                    //查询最近的一次体重数据
                    setUserInfo(users);
                    userList.add(users);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * @param updateuserInfos 批量更新
     * @return 返回批量更新的结果
     */
    public String updateUserInfosBySync(List<UserInfos> updateuserInfos, String email, UserInfosSQLiteDAO userDao) {
        // Starts at StringConstant.updateUserResult. Each successful update or insert replaces it
        // with that user's name, so the result is the last user handled, or the constant when the
        // list is empty.
        String updateUser_result = StringConstant.updateUserResult;
        L.i(TAG, "updateOneUserInfos");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            for (int i = 0; i < updateuserInfos.size(); i++) {
                UserInfos users = updateuserInfos.get(i);
                ContentValues cv = new ContentValues();
                String nameupdate = users.getName();
                L.i("yy", "更新或插入的用户名为:" + nameupdate);
                // A null photo gives null bytes, and then the update leaves the stored photo
                // alone.
                byte[] heads = Transform.Bitmap2Bytes(users.getHeadion());

                if (heads != null) {
                    cv.put("photo", heads);
                }
                cv.put("sex", users.getSex());
                cv.put("birthday", users.getBirthday());
                cv.put("height", users.getHeight() + "");
                cv.put("weight", users.getWeight() + "");
                cv.put("mubiao", users.getMubiao());
                cv.put("weidanwei", users.getWeidanwei());
                cv.put("tdanwei", users.getTdanwei());
                cv.put("syncflag", users.getSyncflag());
                cv.put("role", users.getRole());
                cv.put("userRoleChange", users.getUserRoleChange());
                cv.put("remark", users.getRemark());
                // 根据用户邮箱和名字更新本地数据库
                int recordNum = sqLiteDatabase.update(usersTable, cv, "email = ? AND name = ?", new String[]{
                        users.getEmail(), users.getName()});
                if (recordNum > 0) {
                    updateUser_result = nameupdate;
                    continue;
                }

                // 未更新成功，执行数据库插入操作
                Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"},
                        "email = ?", new String[]{email}, null, null, null);
                int count = cursor.getCount();
                // When the email already has MAX_USER_NUMBER users, the whole loop stops, the rest
                // of the list is skipped, and the last stored user name is returned instead.
                if (count >= StringConstant.MAX_USER_NUMBER) {
                    cursor.close();
                    L.e(TAG, "updateUserInfosBySync: user size >= 8");
                    DatabaseManager.getInstance().closeDatabase();
                    return getLastUserName(email);
                }

                // cv still holds the update values. put replaces a key that is already there, so
                // the insert gets the full set. Here the photo is put even when heads is null,
                // which stores NULL.
                cv.put("name", nameupdate);
                cv.put("photo", heads);
                cv.put("sex", users.getSex());
                cv.put("role", users.getRole());
                cv.put("userRoleChange", users.getUserRoleChange());
                cv.put("remark", users.getRemark());
                cv.put("birthday", users.getBirthday());
                //初始化数据表
                String datachartname = "";
                // The table name is "user", then the name reduced to ASCII letters and digits,
                // then the next id. For example, the name "a b-c" with a last id of 4 gives
                // "userabc5", and a name with no ASCII letters or digits gives "user5".
                datachartname = "user" + nameupdate.replaceAll("[^a-zA-Z0-9]", "") + getAIdForAddNewUser();
                users.setDataChartName(datachartname);
                cv.put("dataChartName", datachartname);
                cv.put("email", users.getEmail());
                cv.put("height", users.getHeight() + "");
                cv.put("weight", users.getWeight() + "");
                cv.put("syncflag", users.getSyncflag());
                cv.put("mubiao", users.getMubiao());
                cv.put("weidanwei", users.getWeidanwei());
                cv.put("tdanwei", users.getTdanwei());
                cv.put("bfr", users.getBfr());
                cv.put("sfr", users.getSfr());
                cv.put("uvi", users.getUvi());
                cv.put("rom", users.getRom());
                cv.put("bmr", users.getBmr());
                cv.put("bm", users.getBm());
                cv.put("vwc", users.getVwc());
                cv.put("bodyage", users.getBodyage());
                cv.put("pp", users.getPp());
                //setUserNumber
                cv.put("number", userDao.getUserNumberLimit8(email));
                cv.put("adc", users.getAdc());
                cv.put("date", users.getDate());
                cv.put("time", users.getTime());

                // 执行插入操作
                long rowId = sqLiteDatabase.insert(usersTable, null, cv);
                // The measurement table is created whether or not the insert worked. A failed
                // insert then ends the method with the result reached so far.
                createNewTable(datachartname);
                if (rowId < 0) {
                    DatabaseManager.getInstance().closeDatabase();
                    return updateUser_result;
                }
                updateUser_result = nameupdate;
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return updateUser_result;
    }

    /**
     * 更新用户的目标体重
     */
    public void updateOneUserMubiao(String email, String selectedUser,
                                    float mMubiao, int tempunit) {
        // Updates only the mubiao value and the sync stamp for one user. When no row matches,
        // nothing changes and nothing is reported.
        L.i(TAG, "updateOneUserMubiao");

        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            ContentValues cv = new ContentValues();
            cv.put("mubiao", mMubiao);
            cv.put("syncflag", MatchTools.getCurrentTime());
            sqLiteDatabase.update(usersTable, cv, "email = ? AND name = ?",
                    new String[]{email, selectedUser});
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 查询当天的数据
     */
    public void queryDatas_ofDay(String TableName, String date, ArrayList<UserCodes> usercodes, int item) {
        // Appends to the caller's list without clearing it. LIKE with a bound value and no
        // wildcards matches the whole date text, ignoring ASCII case.
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, TableName)) {
            // GROUP BY time with SELECT * keeps one row for each distinct time, with values from
            // one row of the group. Readings with the same time therefore become a single entry.
            Cursor cursor = sqLiteDatabase.query(TableName, null, "date LIKE ?", new String[]{date}, "time", null, "time ASC");
            sqLiteDatabase.beginTransaction();
            while (cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                FatData fatData = getBodyFatData(cursor);
                // syncflag is read as an integer and turned into text, so a NULL flag becomes "0".
                String str_syncflag = "" + cursor.getInt(cursor.getColumnIndex("syncflag"));
                UserCodes codes = new UserCodes(id, str_syncflag, fatData);
                usercodes.add(codes);
            }
            sqLiteDatabase.setTransactionSuccessful();
            cursor.close();
            sqLiteDatabase.endTransaction();
        } else {
            createNewTable(TableName);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 根据用户名模邮箱查询用户信息
     *
     * @param email       邮箱
     * @param selectUser 用户名
     * @return Description:通过用户名查找体重信息
     */
    public float getWeightOfUser(String email, String selectUser) {
        // Returns 0 when the user or the table is missing. The stored weight text goes through
        // Float.valueOf, which throws if the text is NULL or not numeric.
        L.i(TAG, "getWeightOfUser");
        float weight = 0;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            try {
                sqLiteDatabase.beginTransaction();
                // 选择性查询
                Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"weight"},
                        "email=? AND name=?",
                        new String[]{email, selectUser}, null, null, null);
                if (cursor.moveToNext()) {
                    weight = Float.valueOf(cursor.getString(cursor.getColumnIndex("weight")));
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        return weight;
    }

    /**
     * 根据用户名和邮箱查询该用户的体重单位
     *
     * @param email       邮箱
     * @param selectUser 用户名
     * @return Description:通过用户名获取体重单位
     */

    public int getWeiDanWeiOfUser(String email, String selectUser) {
        // Returns the stored weidanwei value, or 0 when the user or the table is missing.
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        L.i(TAG, "getWeiDanWeiOfUser");
        int weiDanWei = 0;
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            try {
                sqLiteDatabase.beginTransaction();
                // 选择性查询
                Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"weidanwei"},
                        "email=? AND name=?",
                        new String[]{email, selectUser}, null, null, null);
                if (cursor.moveToNext()) {
                    weiDanWei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return weiDanWei;
    }

    /**
     * @return 本地数据库中的所有用户信息
     */
    public ArrayList<UserInfos> getAllUserInfos(String email) {
        // Always returns a list, which is empty when nothing matches. Unlike initusers, no
        // newest-measurement overlay is applied, so values come only from the users rows.
        ArrayList<UserInfos> userInfosarrayList = new ArrayList<>();
        L.i(TAG, "getAllUserInfos");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor cursor = sqLiteDatabase.query(usersTable, null, "email = ?", new String[]{email}, null, null, null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    UserInfos users = getUserInfos(cursor);
                    userInfosarrayList.add(users);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                cursor.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return userInfosarrayList;
    }

    /**
     * 同步成功后更新flag
     *
     * @param mFlag 需要更新标志位的数据
     * @param flag  需要更新标志位
     */
    public void updateFlag(List<DataInfo> mFlag, String flag) {
        // Each DataInfo names a table and a row id, the same pair getDataInfos collects. Every
        // such row gets syncflag set to flag, all in one transaction.
        L.i(TAG, "updateFlag");

        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        sqLiteDatabase.beginTransaction();
        try {
            for (DataInfo datainfos : mFlag) {
                ContentValues cv = new ContentValues();
                cv.put("syncflag", flag);

                String table = datainfos.getTablename();
                L.i("yy", "Tablename=" + table);
                int id = datainfos.getId();
                L.i("yy", "id=" + id);
                if (DAOUtils.tableIsExist(sqLiteDatabase, table)) {
                    sqLiteDatabase
                            .update(table, cv, "id = ?",
                                    new String[]{String.valueOf(id)});
                } else {
                    // A missing table is created. It has no row to update, so this entry does
                    // nothing more.
                    createNewTable(table);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 根据用户名和邮箱获取本地数据库中的数据表名
     *
     * @param email   邮箱
     * @param adduser 用户名
     * @return 数据表名
     */
    public String getDataChartName(String adduser, String email) {
        // Returns "" when no row matches, and the last matching row's value when several do.
        String name = "";
        L.i(TAG, "getDataTableName");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"dataChartName"},
                    "name = ? AND email = ?", new String[]{adduser, email},
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("dataChartName"));
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
                // On a query failure the method returns null, which tells this case apart from the
                // "" used for no match.
                return null;
            } finally {
                cursor.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return name;
    }

    /**
     * @return 所有数据表名集合
     */
    public List<String> getAllDataChartName(String email) {
        // One entry per user row of the email, in scan order. An entry can be null when a row has
        // no table name.
        L.i(TAG, "getAllDataChartName");
        List<String> dataChartNames = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"dataChartName"},
                    "email = ?", new String[]{email}, null, null,
                    null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    String dataChartName = cursor.getString(0);
                    dataChartNames.add(dataChartName);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                cursor.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return dataChartNames;
    }

    /**
     * 根据数据表名获取用户名
     *
     * @param dataChartName 表名
     * @return 用户名
     */
    public String getUserNameByDataChartName(String dataChartName) {
        // Reverse lookup from table name to user name. It returns null for empty input or when
        // nothing matches, and the last match when several rows share the name.
        if (TextUtils.isEmpty(dataChartName)) {
            return null;
        }
        L.i(TAG, "getUserNameByDataChartName");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        String name = null;
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"},
                    "dataChartName = ?", new String[]{dataChartName}, null, null,
                    null);
            sqLiteDatabase.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                cursor.close();
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return name;
    }

    /**
     * 查询当前数据表历史数据的上传状态
     *
     * @return 当前数据表中所有不同的同步标志
     */
    public List<String> getFlag(String TableName) {
        List<String> flags = new ArrayList<>();
        L.i(TAG, "getFlag");

        L.i("yy", "UserInfosSQLiteDAO,开始获取同步时间");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, TableName)) {
            // The first argument turns on DISTINCT, so each syncflag value appears once, NULL
            // included.
            Cursor c = sqLiteDatabase.query(true, TableName, new String[]{"syncflag"
                    }, null, null, null, null, null, null, null);
            if (c == null) {
                return flags;
            }
            sqLiteDatabase.beginTransaction();
            try {
                while (c.moveToNext()) {
                    String flag = c.getString(0);
                    L.i("yy", "UserInfosSQLiteDAO,获取到的同步时间=" + flag);
                    flags.add(flag);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
                c.close();
            }
        } else {
            createNewTable(TableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return flags;
    }

    /*
     *插入一组数据
     */
    public void insertList(String TableName, List<UserCodes> usercodes) {
        L.i(TAG, "insertList");
        ContentValues values = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        // Once the table is created, createNewTable returns true for any non-empty name. The else
        // branch below is reached only for an empty name, and there createNewTable returns false
        // again.
        if (DAOUtils.tableIsExist(sqLiteDatabase, TableName) || createNewTable(TableName)) {
            // One ContentValues object is reused. Every key is put again on each pass, so no value
            // carries over from an earlier row. Rows whose insert fails are skipped without
            // stopping the loop.
            values = new ContentValues();
            sqLiteDatabase.beginTransaction();
            try {
                for (UserCodes info : usercodes) {
                    FatData fat = info.getFatData();
                    values.put("date", fat.getDate());
                    values.put("time", fat.getTime());
                    values.put("syncflag", info.getSyncFlag());
                    // Weight is stored exactly as FatData holds it. getBodyFatData multiplies by
                    // 10 when reading it back.
                    values.put("weight", fat.getWeight());
                    values.put("bmi", fat.getBmi());
                    values.put("height", fat.getHeight());
                    values.put("bfr", fat.getBfr());
                    values.put("sfr", fat.getSfr());
                    values.put("uvi", fat.getUvi());
                    values.put("rom", fat.getRom());
                    values.put("bmr", fat.getBmr());
                    values.put("bm", fat.getBm());
                    values.put("vwc", fat.getVwc());
                    values.put("bodyage", fat.getBodyAge());
                    values.put("pp", fat.getPp());
                    values.put("adc", fat.getAdc());
                    sqLiteDatabase.insert(TableName, null, values);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            createNewTable(TableName);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Collects every measurement row with syncflag=0 across the given users, tagged with user name
     * and table name. The result is what updateFlag takes. saveData writes "0" as text, and
     * INTEGER affinity stores it as 0, so new readings match this filter.
     */
    public List<DataInfo> getDataInfos(List<UserInfos> users) {
        List<DataInfo> mFlag = new ArrayList<>();
        L.i("TAG", "getDataInfos");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (UserInfos userData : users) {
                String username = userData.getName();
                String dataChartName = userData.getDataChartName();
                // 查询未同步的记录
                if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
                    Cursor c = sqLiteDatabase.query(dataChartName,
                            null, "syncflag=0", null,
                            null, null, null);
                    while (c.moveToNext()) {
                        int id = c.getInt(c.getColumnIndex("id"));
                        String date = c.getString(c.getColumnIndex("date"));
                        String time = c.getString(c.getColumnIndex("time"));
                        int weekname = c.getInt(c.getColumnIndex("weekname"));
                        int weekserial = c.getInt(c.getColumnIndex("weekserial"));
                        float weight = c.getFloat(c.getColumnIndex("weight"));
                        float bmi = c.getFloat(c.getColumnIndex("bmi"));
                        // BMI goes through UtilsSundry.baoLiuYiWei, as in setUserInfo.
                        bmi = UtilsSundry.baoLiuYiWei(bmi);
                        // height is read as an integer, so stored text such as "170.5" becomes
                        // 170.
                        int height = c.getInt(c.getColumnIndex("height"));
                        float bfr = c.getFloat(c.getColumnIndex("bfr"));
                        float sfr = c.getFloat(c.getColumnIndex("sfr"));
                        float uvi = c.getFloat(c.getColumnIndex("uvi"));
                        float rom = c.getFloat(c.getColumnIndex("rom"));
                        float bmr = c.getFloat(c.getColumnIndex("bmr"));
                        float bm = c.getFloat(c.getColumnIndex("bm"));
                        float vwc = c.getFloat(c.getColumnIndex("vwc"));
                        float bodyage = c.getFloat(c.getColumnIndex("bodyage"));
                        float pp = c.getFloat(c.getColumnIndex("pp"));
                        float adc = c.getFloat(c.getColumnIndex("adc"));
                        DataInfo data = new DataInfo(id, date,
                                time, weekname, weekserial, weight, bmi,
                                username, dataChartName, height, bfr, sfr, uvi, rom, bmr, bm,
                                vwc, bodyage, pp, adc);
                        mFlag.add(data);
                    }
                    c.close();
                } else {
                    // A user whose table is missing gets it created here and adds no entries.
                    createNewTable(dataChartName);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return mFlag;
    }

    /*
     * 根据用户名和邮箱判断本地数据库中是否存在相应用户
     */
    public boolean isTheUserExist(String email, String user) {
        // Plain SQL equality is used, so a name that differs only in case does not count as a
        // match here.
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor cursor = sqLiteDatabase.query(usersTable, new String[]{"name"},
                    "email=? AND name=?",
                    new String[]{email, user}, null, null, null);
            if (cursor.moveToNext()) {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                return true;
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return false;
    }


    /**
     * 获取用户编号，该编号取值范围为1~8
     *
     * @return 用户编号
     */
    public int getUserNumberLimit8(String email) {
        // Returns the smallest slot from 1 to 8 that no user of the email holds. For example, with
        // 1, 2 and 4 taken it returns 3. It returns 8 when all eight are taken, when email is
        // null, or when the table was missing.
        if (email == null) {
            return 8;
        }
        Cursor cursor;
        String sNumber;
        ArrayList<String> allNumbers = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            cursor = sqLiteDatabase.query(usersTable, new String[]{"number"},
                    "email=?",
                    new String[]{email}, null, null, null);
            while (cursor.moveToNext()) {
                sNumber = cursor.getString(0);
                L.i(TAG, "getUserNumberLimit8.已经存在的编号sNumber=" + sNumber);
                allNumbers.add(sNumber);
            }
            for (int i = 1; i < 9; i++) {
                // Stored numbers are compared as text, so a value matches only when its string
                // form is exactly i, as in "3".
                if (!allNumbers.contains(i + "")) {
                    L.i(TAG, "getUserNumberLimit8.得到新的编号i=" + i);
                    cursor.close();
                    DatabaseManager.getInstance().closeDatabase();
                    return i;
                }
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return 8;
    }

    /**
     * 将编号大于被删除用户编号的用户编号减一
     *
     * @param email         邮箱
     * @param deleteUserNum 被删除用户的序号
     */
    public void updateUsersNumber(String email, int deleteUserNum) {
        // Closes the gap left by a deleted slot. For example, with numbers 1, 2, 3 and 4 and slot
        // 2 deleted, 3 becomes 2 and 4 becomes 3. Each row is updated by its id while the cursor
        // is still open.
        L.i(TAG, "updateUsersNumber被删除用户的编号=" + deleteUserNum);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            Cursor c = sqLiteDatabase.query(usersTable, null,
                    "email=?", new String[]{email}, null, null, null);
            String temp_name;
            int temp_number;
            while (c.moveToNext()) {
                temp_number = c.getInt(c.getColumnIndex("number"));
                if (temp_number > deleteUserNum) {
                    temp_name = c.getString(c.getColumnIndex("name"));
                    L.i(TAG, "updateUsersNumber.temp_number=" + temp_number + ",该编号对应用户名=" + temp_name);
                    temp_number--;
                    ContentValues cv = new ContentValues();
                    cv.put("number", temp_number);
                    sqLiteDatabase.update(usersTable, cv, "id=?",
                            new String[]{c.getInt(c.getColumnIndex("id")) + ""});
                }
            }
            c.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * @param tableName 数据表名
     * @return 获取该表中最后更新的一条记录
     */
    public UserCodes getLastUserCodes(String tableName) {
        // Returns null when the table is missing or empty. Otherwise it returns a UserCodes
        // holding only the newest FatData, by text order of date then time.
        Cursor cursor;
        FatData fatData;
        UserCodes usercode = null;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName
                            + " ORDER BY date DESC,time DESC LIMIT 1",
                    null);
            L.i(TAG, "getLastUserCodes");
            while (cursor.moveToNext()) {
                L.i(TAG, "下载历史记录之后，tableName=" + tableName + ",获取最新的历史数据的时间为："
                        + cursor.getString(cursor.getColumnIndex("date")) + " "
                        + cursor.getString(cursor.getColumnIndex("time")));
                fatData = getBodyFatData(cursor);
                usercode = new UserCodes();
                usercode.setFatData(fatData);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return usercode;
    }

    /**
     * @param tableName 数据表名
     * @return 获取该表中最后更新的一条记录
     */
    public FatData getLatestData(String tableName) {
        // Like getLastUserCodes, but it returns the bare FatData. It is never null: an empty
        // FatData comes back when there are no rows.
        Cursor cursor;
        FatData fatData = new FatData();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName
                            + " ORDER BY date DESC,time DESC LIMIT 1",
                    null);
            L.i(TAG, "getLastUserCodes");
            while (cursor.moveToNext()) {
                L.i(TAG, "下载历史记录之后，tableName=" + tableName + ",获取最新的历史数据的时间为："
                        + cursor.getString(cursor.getColumnIndex("date")) + " "
                        + cursor.getString(cursor.getColumnIndex("time")));
                fatData = getBodyFatData(cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return fatData;
    }

    /**
     * Returns up to counts rows, newest first, or an empty list when the table is missing.
     */
    public List<FatData> getLatestDatas(String tableName, int counts) {
        List<FatData> fatDatas = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName
                            + " ORDER BY date DESC,time DESC LIMIT  " + counts,
                    null);
            while (cursor.moveToNext()) {
                FatData fatData = getBodyFatData(cursor);
                fatDatas.add(fatData);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return fatDatas;
    }

    /**
     * Returns null for a null date, after opening and closing the database. Otherwise the query
     * sorts in ascending order and gives the earliest row whose date text is not below date, or an
     * empty FatData.
     */
    public FatData getLatestDateData(String tableName, String date) {
        Cursor cursor;
        FatData fatData = new FatData();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (date == null) {
            DatabaseManager.getInstance().closeDatabase();
            return null;
        }
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName + " WHERE date >= ? ORDER BY date ,time " +
                    "LIMIT 1", new String[]{date});
            while (cursor.moveToNext()) {
                fatData = getBodyFatData(cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return fatData;
    }

    /**
     * Maps the current row to FatData. Shared by raw rows, the averaged rows of getAvg, and the
     * aggregate row of getMaxData, so every field is copied only when its value is not NULL.
     */
    private FatData getBodyFatData(Cursor cursor) {
        FatData fatData = new FatData();
        if (hasColumn(cursor, "date")) {
            fatData.setDate(cursor.getString(cursor.getColumnIndex("date")));
        }
        if (hasColumn(cursor, "time")) {
            fatData.setTime(cursor.getString(cursor.getColumnIndex("time")));
        }
        if (hasColumn(cursor, "weight")) {
            // The stored weight is multiplied by 10 on the way out. For example, 65.3 becomes 653.
            fatData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")) * 10f);
        }
        if (hasColumn(cursor, "bmi")) {
            fatData.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
        }
        if (hasColumn(cursor, "bfr")) {
            fatData.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
        }
        if (hasColumn(cursor, "sfr")) {
            fatData.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
        }
        if (hasColumn(cursor, "uvi")) {
            // uvi, bmr, bodyage and adc are read as integers, so a fractional value such as 7.8
            // becomes 7.
            fatData.setUvi(cursor.getInt(cursor.getColumnIndex("uvi")));
        }
        if (hasColumn(cursor, "rom")) {
            fatData.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
        }
        if (hasColumn(cursor, "bmr")) {
            fatData.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
        }
        if (hasColumn(cursor, "bm")) {
            fatData.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
        }
        if (hasColumn(cursor, "vwc")) {
            fatData.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
        }
        if (hasColumn(cursor, "bodyage")) {
            fatData.setBodyAge(cursor.getInt(cursor.getColumnIndex("bodyage")));
        }
        if (hasColumn(cursor, "pp")) {
            fatData.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
        }
        if (hasColumn(cursor, "adc")) {
            fatData.setAdc(cursor.getInt(cursor.getColumnIndex("adc")));
        }
        return fatData;
    }

    /**
     * A column counts as present only when its value in the current row is not SQL NULL.
     */
    private boolean hasColumn(Cursor cursor, String colName) {
        return !cursor.isNull(cursor.getColumnIndex(colName));
    }

    /**
     * 根据体重数据更新用户信息表，数据为空时清零
     *
     * @param email   邮箱
     * @param adduser 用户名
     */
    public int updateOneUserInfos_byUserCodes(UserCodes usercode, String email, String adduser) {
        // Copies one measurement into the cached fields of a user row, or resets them when
        // usercode is null. Returns the number of rows updated, which is 0 when the table had to
        // be created.
        int recordNum = 0;
        FatData fatData;
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            ContentValues cv = new ContentValues();
            if (usercode != null) {
                fatData = usercode.getFatData();
                // The weight goes through AicareBleConfig.getWeight with a byte of 0 and no
                // decimal info before it is stored.
                cv.put("weight", AicareBleConfig.getWeight(fatData.getWeight(), (byte) 0, null));
                cv.put("bfr", fatData.getBfr());
                cv.put("sfr", fatData.getSfr());
                cv.put("uvi", fatData.getUvi());
                cv.put("rom", fatData.getRom());
                cv.put("bmr", fatData.getBmr());
                cv.put("bm", fatData.getBm());
                cv.put("vwc", fatData.getVwc());
                cv.put("bodyage", fatData.getBodyAge());
                cv.put("pp", fatData.getPp());
                // adc is written only when it is positive, so a zero keeps the adc already stored.
                if (fatData.getAdc() > 0) {
                    cv.put("adc", fatData.getAdc());
                }
                cv.put("date", fatData.getDate());
                cv.put("time", fatData.getTime());
            } else {
                // A null usercode zeroes every cached measurement and empties date and time, so
                // getUserInfos then finds no positive weight.
                cv.put("weight", 0);
                cv.put("bfr", 0);
                cv.put("sfr", 0);
                cv.put("uvi", 0);
                cv.put("rom", 0);
                cv.put("bmr", 0);
                cv.put("bm", 0);
                cv.put("vwc", 0);
                cv.put("bodyage", 0);
                cv.put("pp", 0);
                cv.put("adc", 0);
                cv.put("date", "");
                cv.put("time", "");
            }
            recordNum = sqLiteDatabase.update(usersTable, cv, "email = ? AND name = ?",
                    new String[]{email, adduser});
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return recordNum;
    }

    /**
     * Deletes every row whose date and time text match exactly. Returns true whenever the table
     * existed, even if nothing was deleted.
     */
    public boolean deleteSingleData(String dataChartName, String dateTime, String timeStr) {
        L.e("20151031", "删除本地单条数据");
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
            sqLiteDatabase.delete(dataChartName, "date = ? AND time = ?",
                    new String[]{dateTime, timeStr});
            DatabaseManager.getInstance().closeDatabase();
            return true;
        }
        createNewTable(dataChartName);
        DatabaseManager.getInstance().closeDatabase();
        return false;
    }

    public List<UserCodes> getDataAvg(String tableName, @AvgType int type) {
        return getAvg(tableName, type);
    }

    /**
     * These are source-only int constants that mark what the type argument may be: they choose
     * per-day, per-week, per-month or per-year grouping.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AvgType {
        int TYPE_DAY = 0;
        int TYPE_WEEK = 1;
        int TYPE_MONTH = 2;
        int TYPE_YEAR = 3;
    }

    /**
     * The SQL is built before the database is opened. Each result row becomes a UserCodes whose
     * FatData holds the averages, with weight multiplied by 10 by getBodyFatData, and whose date
     * holds the group label.
     */
    private List<UserCodes> getAvg(String tableName, @AvgType int type) {
        List<UserCodes> usercodes = new ArrayList<>();
        UserCodes usercode = null;
        String avgSql = getAvgSql(tableName, type);
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            sqLiteDatabase.beginTransaction();
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(avgSql, null);
                while (cursor.moveToNext()) {
                    usercode = new UserCodes();
                    setUserCodes(usercode, cursor);
                    String disdate = cursor.getString(cursor.getColumnIndex("disdate"));
                    switch (type) {
                        case AvgType.TYPE_DAY:
                            usercode.getFatData().setDate(disdate);
                            break;
                        case AvgType.TYPE_WEEK:
                            int disweek = cursor.getInt(cursor.getColumnIndex("disweek"));
                            // disdate has the form year/month/day here, so the first part of the
                            // split is the year. The year and week number go to DateUtils.getWeek
                            // to build the label.
                            String[] str = disdate.split("/");
                            String year = str[0];
                            disdate = DateUtils.getWeek(disdate, disweek, Integer.valueOf(year));
                            usercode.getFatData().setDate(disdate);
                            break;
                        case AvgType.TYPE_MONTH:
                        case AvgType.TYPE_YEAR:
                            usercode.getFatData().setDate(disdate);
                            break;
                        default:
                            break;
                    }
                    usercodes.add(usercode);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return usercodes;
    }

    /**
     * For the per-day type the query reads SELECT DISTINCT STRFTIME('%Y/%m/%d', date) AS disdate,
     * then one ROUND(AVG(...)) column per measurement, FROM the table WHERE disdate is not null
     * and not after today, GROUP BY disdate ORDER BY disdate ASC.
     */
    private String getAvgSql(String tableName, @AvgType int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT DISTINCT ");
        switch (type) {
            case AvgType.TYPE_DAY:
                builder.append("STRFTIME('%Y/%m/%d', date) AS disdate, ");
                break;
            case AvgType.TYPE_MONTH:
                // A month label such as "Y/M" is a prefix of today's "Y/M/D" and sorts before it,
                // so the current month passes the upper-bound filter. Year labels work the same
                // way.
                builder.append("STRFTIME('%Y/%m', date) AS disdate, ");
                break;
            case AvgType.TYPE_YEAR:
                builder.append("STRFTIME('%Y', date) AS disdate, ");
                break;
            case AvgType.TYPE_WEEK:
                // %W is SQLite's week of the year, counted from Monday, from 00 to 53.
                builder.append("STRFTIME('%W', date) AS disweek, STRFTIME('%Y/%m/%d', date) AS disdate, ");
                break;
            default:
                break;
        }
        builder.append(getAvgTypeSql("weight"));
        builder.append(getAvgTypeSql("bmi"));
        builder.append(getAvgTypeSql("bfr"));
        builder.append(getAvgTypeSql("sfr"));
        builder.append(getAvgTypeSql("uvi"));
        builder.append(getAvgTypeSql("rom"));
        builder.append(getAvgTypeSql("bmr"));
        builder.append(getAvgTypeSql("bm"));
        builder.append(getAvgTypeSql("vwc"));
        builder.append(getAvgTypeSql("bodyage"));
        // pp is the last column, so it is built without a trailing comma to keep the SQL valid
        // before FROM.
        builder.append(getAvgTypeSql("pp", true));
        builder.append(" FROM ");
        builder.append(tableName);
        builder.append(" WHERE ");
        builder.append("disdate IS NOT NULL AND disdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime'))");
        switch (type) {
            case AvgType.TYPE_DAY:
                builder.append(" GROUP BY disdate ");
                break;
            case AvgType.TYPE_MONTH:
                builder.append(" GROUP BY disdate ");
                break;
            case AvgType.TYPE_YEAR:
                builder.append(" GROUP BY disdate ");
                break;
            case AvgType.TYPE_WEEK:
                // Week rows are grouped by year and week number, and disdate for each group comes
                // from one of its rows. getAvg relies on that date's year to label the week.
                builder.append(" GROUP BY STRFTIME('%Y', date), disweek ");
                break;
            default:
                break;
        }
        builder.append("ORDER BY disdate ASC");
        return builder.toString();
    }

    private String getAvgTypeSql(String type) {
        return getAvgTypeSql(type, false);
    }

    /**
     * CASE without ELSE gives NULL for values that are not positive, and AVG skips NULLs, so zero
     * readings do not pull the mean down. For example, 60, 0 and 62 average to 61.0, not 40.7. A
     * group with only zeros gives NULL, and getBodyFatData skips it.
     */
    private String getAvgTypeSql(String type, boolean isLast) {
        StringBuilder builder = new StringBuilder();
        builder.append("ROUND(AVG(CASE WHEN ");
        builder.append(type);
        builder.append(" > 0.0 THEN ");
        builder.append(type);
        builder.append(" END), ");
        // bodyage, bmr and uvi are rounded to whole numbers, and every other column to one
        // decimal.
        builder.append(type.equals("bodyage") || type.equals("bmr") || type.equals("uvi") ? 0 : 1);
        builder.append(") AS ");
        builder.append(type);
        if (!isLast) {
            builder.append(", ");
        }
        return builder.toString();
    }

    /**
     * Always returns a UserCodes. Its FatData is set only when the table exists. An empty table
     * gives one row of NULLs, so no field is filled.
     */
    public UserCodes getMaxData(String tableName) {
        UserCodes usercode = new UserCodes();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            String sql = getMaxSql(tableName);
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                setUserCodes(usercode, cursor);
            }
            cursor.close();
        } else {
            createNewTable(tableName);
        }

        DatabaseManager.getInstance().closeDatabase();
        return usercode;
    }

    private void setUserCodes(UserCodes usercode, Cursor cursor) {
        FatData fatData = getBodyFatData(cursor);
        usercode.setFatData(fatData);
    }

    /**
     * Builds one aggregate row over the whole table, with pp last so no comma follows it.
     */
    private String getMaxSql(String tableName) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append(getMaxTypeSql("weight"));
        builder.append(getMaxTypeSql("bmi"));
        builder.append(getMaxTypeSql("bfr"));
        builder.append(getMaxTypeSql("sfr"));
        builder.append(getMaxTypeSql("uvi"));
        builder.append(getMaxTypeSql("rom"));
        builder.append(getMaxTypeSql("bmr"));
        builder.append(getMaxTypeSql("bm"));
        builder.append(getMaxTypeSql("vwc"));
        builder.append(getMaxTypeSql("bodyage"));
        builder.append(getMaxTypeSql("pp"));
        builder.append(" FROM ");
        builder.append(tableName);
        return builder.toString();
    }

    private String getMaxTypeSql(String type) {
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case "bodyage":
            case "bmr":
            case "uvi":
                // bodyage, bmr and uvi are cast to integer before MAX, so the maximum is an
                // integer.
                builder.append("MAX(CAST(");
                builder.append(type);
                builder.append(" AS int)) AS ");
                break;
            case "sourceDecimal":
            case "kgDecimal":
            case "lbDecimal":
            case "stDecimal":
                builder.append("MAX(");
                builder.append(type);
                builder.append(") AS ");
                break;
            default:
                // Other columns are cast to float before MAX so comparison is numeric. As text,
                // "9.5" would beat "10.2" because MAX compares text character by character. The
                // result is rounded to one decimal.
                builder.append("ROUND(MAX(CAST(");
                builder.append(type);
                builder.append(" AS float)), 1) AS ");
                break;
        }
        builder.append(type);
        if (!type.equals("pp")) {
            builder.append(", ");
        }
        return builder.toString();
    }

    public List<UserInfo> getUserList(String email) {
        // For each user row, builds a UserInfo and attaches the newest measurement from
        // getLatestData. That call reopens the database, and creates the user's table if it is
        // missing, while this cursor is still open.
        List<UserInfo> users = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            String sql = "SELECT * FROM userinfos WHERE email = ?;";
            sqLiteDatabase.beginTransaction();
            try {
                Log.i(TAG, "getUserList:  Database version " + sqLiteDatabase.getVersion());
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{email});
                while (cursor.moveToNext()) {
                    UserInfo user = getUserInfo(cursor, email);
                    FatData fatData = getLatestData(user.getDataTableName());
                    user.setFatData(fatData);
                    users.add(user);
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return users;
    }

    /**
     * Returns an empty UserInfo when no row matches. With hasWeight set, the newest measurement is
     * attached from the user's table.
     */
    public UserInfo queryCurrentUser(String selectedUser, String email, boolean hasWeight) {
        UserInfo user = new UserInfo();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            String sql = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{email, selectedUser});
            if (cursor.moveToNext()) {
                user = getUserInfo(cursor, email);
            }
            if (hasWeight) {
                FatData fatData = getLatestData(user.getDataTableName());
                user.setFatData(fatData);
            }
            cursor.close();
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
        return user;
    }

    /**
     * height is read as an integer, so stored text such as "170.5" becomes 170. A sex of
     * 0 is reported as 2, as in getUserInfos. email is taken from the argument, not the row.
     */
    private UserInfo getUserInfo(Cursor cursor, String email) {
        UserInfo user = new UserInfo();
        // The table name and sync flag are set only when they are not NULL, so the UserInfo keeps
        // its own defaults otherwise. role is read only when the column exists.
        int dataTableNameIndex = cursor.getColumnIndex("dataChartName");
        if (!cursor.isNull(dataTableNameIndex)) {
            user.setDataTableName(cursor.getString(dataTableNameIndex));
        }

        int flagIndex = cursor.getColumnIndex("syncflag");
        if (!cursor.isNull(flagIndex)) {
            user.setFlag(cursor.getString(flagIndex));
        }

        String name = cursor.getString(cursor.getColumnIndex("name"));
        user.setName(name);
        byte[] photoBytes = cursor.getBlob(cursor.getColumnIndex("photo"));
        Bitmap img = ImageResizer.decodeSampledBitmapForByteArray(photoBytes);
        user.setPhoto(img);
        int sex = cursor.getInt(cursor.getColumnIndex("sex"));
        if (sex == 0) {
            sex = 2;
        }
        user.setSex(sex);

        int roleIndex = cursor.getColumnIndex("role");
        if (roleIndex != -1) {
            int role = cursor.getInt(roleIndex);
            user.setRole(role);
        }
        String userRoleChange = getColumnIndexString(cursor, "userRoleChange");
        user.setUserRoleChange(userRoleChange);
        String remark = getColumnIndexString(cursor, "remark");
        user.setRemark(remark);

        String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        user.setBirthday(birthday);
        user.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        user.setTarget(cursor.getFloat(cursor.getColumnIndex("mubiao")));
        user.setWeiUnit(cursor.getInt(cursor.getColumnIndex("weidanwei")));
        user.setAge(HandleData.returnUserAge(birthday));
        user.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        user.setEmail(email);
        return user;
    }

    /**
     * Inserts a new users row with a fresh sync stamp, without checking for a duplicate name, then
     * creates the user's measurement table. Any exception is printed and swallowed, so the caller
     * cannot tell it failed.
     */
    public void saveUser(UserInfo user) {
        try {
            ContentValues values;
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            // The helper's create statement runs on every call, not only when the table is
            // missing.
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
            values = new ContentValues();
            values.put("name", user.getName());
            byte[] heads = Transform.Bitmap2Bytes(user.getPhoto());
            if (heads != null) {
                values.put("photo", heads);
            }
            values.put("sex", user.getSex());
            values.put("role", user.getRole());
            values.put("userRoleChange", user.getUserRoleChange());
            values.put("remark", user.getRemark());
            values.put("birthday", user.getBirthday());
            values.put("email", user.getEmail());
            values.put("syncflag", MatchTools.getCurrentTime());
            values.put("height", user.getHeight());
            values.put("dataChartName", user.getDataTableName());
            values.put("mubiao", user.getTarget());
            values.put("weidanwei", user.getWeiUnit());
            values.put("number", user.getNumber());
            sqLiteDatabase.insert(usersTable, null, values);
            String dataTableName = user.getDataTableName();
            createNewTable(dataTableName);
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes sure the measurement table exists, then inserts one reading, but only when its weight
     * is positive.
     */
    public void saveData(UserInfo user) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        String dataTableName = user.getDataTableName();
        createNewTable(dataTableName);

        ContentValues values = new ContentValues();
        FatData fatData = user.getFatData();
        if (fatData.getWeight() > 0) {
            // Missing date or time text is filled from ParseData.getDate and ParseData.getTime.
            values.put("date", TextUtils.isEmpty(fatData.getDate()) ? ParseData.getDate() : fatData.getDate());
            values.put("time", TextUtils.isEmpty(fatData.getTime()) ? ParseData.getTime() : fatData.getTime());
            // Unlike updateOneUserInfos_byUserCodes, the weight conversion here passes the
            // reading's own decimal info.
            values.put("weight", AicareBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo()));
            values.put("bmi", fatData.getBmi());
            values.put("bfr", fatData.getBfr());
            values.put("sfr", fatData.getSfr());
            values.put("uvi", fatData.getUvi());
            values.put("rom", fatData.getRom());
            values.put("bmr", fatData.getBmr());
            values.put("bm", fatData.getBm());
            values.put("vwc", fatData.getVwc());
            values.put("bodyage", fatData.getBodyAge());
            values.put("pp", fatData.getPp());
            values.put("adc", fatData.getAdc());
            values.put("height", user.getHeight());
            values.put("sex", user.getSex());
            values.put("age", user.getAge());
            values.put("syncflag", TextUtils.isEmpty(fatData.getSyncFlag()) ? "0" : fatData.getSyncFlag());
            sqLiteDatabase.insert(user.getDataTableName(), null, values);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Goes through the update-or-insert path, so an unknown user is inserted in full by saveUser,
     * not only with the unit.
     */
    public void updateWeightUnit(UserInfo user) {
        if (user != null) {
            ContentValues values = new ContentValues();
            values.put("weidanwei", user.getWeiUnit());
            updateUserInfo(values, user);
        }
    }

    /**
     * Sets the unit and a new sync stamp on every user of the email at once. An empty email does
     * nothing.
     */
    public void updateWeightUnit(String email, int unit) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            ContentValues values = new ContentValues();
            values.put("weidanwei", unit);
            values.put("syncflag", MatchTools.getCurrentTime());
            sqLiteDatabase.update(usersTable, values, "email=?", new String[]{email});
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Updates the profile fields. The photo is written only when it converts to bytes, so the
     * stored photo survives a null one. Exceptions are printed and swallowed.
     */
    public void updateUserInfo(UserInfo user) {
        ContentValues values;
        try {
            values = new ContentValues();
            values.put("birthday", user.getBirthday());
            values.put("sex", user.getSex());
            values.put("height", user.getHeight());
            values.put("mubiao", user.getTarget());
            values.put("role", user.getRole());
            values.put("userRoleChange", user.getUserRoleChange());
            values.put("remark", user.getRemark());

            byte[] heads = Transform.Bitmap2Bytes(user.getPhoto());
            if (heads != null) {
                values.put("photo", heads);
            }
            updateUserInfo(values, user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the sync stamp to whatever values the caller built, then tries an update by email and
     * name. Only when no row changes does it fall back to saveUser, which builds its own full
     * values from the user.
     */
    private void updateUserInfo(ContentValues values, UserInfo user) {
        values.put("syncflag", MatchTools.getCurrentTime());
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
            // 先对数据库进行更新操作
            int count = sqLiteDatabase.update(usersTable, values, "email=? AND name=?", new String[]{user.getEmail(), user.getName()});
            if (count == 0) {
                // 未更新成功，执行数据库插入操作
                saveUser(user);
            }
        } else {
            sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * The user's measurement table is dropped only after a users row was deleted and only when the
     * name is not empty. DROP TABLE without IF EXISTS throws for a table that is gone, and the
     * catch logs that through WriteLogHandler.
     */
    public void deleteUser(UserInfo user) {
        try {
            sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
            if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {

                int delUser = sqLiteDatabase.delete(usersTable, "email=? AND name=?",
                        new String[]{user.getEmail(), user.getName()});// 根据用户名和邮箱名来删除数据表内某条记录
                if (delUser > 0) {
                    String dataTableName = user.getDataTableName();
                    if (!TextUtils.isEmpty(dataTableName)) {
                        sqLiteDatabase.execSQL("DROP TABLE " + dataTableName);
                    }
                }
            }
            DatabaseManager.getInstance().closeDatabase();
        } catch (SQLException e) {
            WriteLogHandler.getInstance().writeLog("数据库删除用户异常:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * A null device, or one already stored with the same address and email, returns true without
     * inserting. Otherwise it inserts with uploadFlag 0 and returns whether the insert gave a row
     * id.
     */
    public boolean saveDevice(CustomDeviceData device) {
        if (device == null) {
            return true;
        }
        if (isAdded(device)) {
            return true;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                "deviceAddress VARCHAR(20), " +
                "deviceName VARCHAR(20), " +
                "customName VARCHAR(20), " +
                "deviceType INTEGER, " +
                "emailAddress VARCHAR(20), " +
                "deleteFlag INTEGER, " +
                "uploadFlag INTEGER);");
        long insert = saveDevice(sqLiteDatabase, device, false);
        DatabaseManager.getInstance().closeDatabase();
        return insert != -1;
    }

    /**
     * Writes the four device fields and the upload flag as 1 or 0. It uses the handle it is given,
     * so it can run inside a caller's transaction.
     */
    private long saveDevice(SQLiteDatabase sqLiteDatabase, CustomDeviceData device, boolean uploadFlag) {
        ContentValues values = new ContentValues();
        values.put("deviceAddress", device.getAddress());
        values.put("deviceName", device.getName());
        values.put("customName", device.getCustomName());
        values.put("emailAddress", device.getEmailAddress());
        values.put("deviceType", device.getDeviceType());
        values.put("uploadFlag", uploadFlag ? 1 : 0);
        return sqLiteDatabase.insert("device_info", null, values);
    }

    /**
     * Stores a device list in one transaction. Devices already present get their custom name
     * updated and uploadFlag set to 1, and new ones are inserted with uploadFlag 1. isAdded and
     * updateDevice each reopen the database and reassign the shared field inside the loop.
     */
    public void saveDeviceList(List<CustomDeviceData> deviceList) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.beginTransaction();
        for (CustomDeviceData customDeviceData : deviceList) {
            if (isAdded(customDeviceData)) {
                updateDevice(customDeviceData, true);
                continue;
            }
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
            saveDevice(sqLiteDatabase, customDeviceData, true);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * A match needs both the address and the email. updateDevice and deleteDevice match on address
     * alone, so they affect that address under every email.
     */
    private boolean isAdded(CustomDeviceData device) {
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
            Cursor query = sqLiteDatabase.query("device_info", null,
                    "deviceAddress = ? AND emailAddress = ?",
                    new String[]{device.getAddress(), device.getEmailAddress()},
                    null, null, null);
            if (query.moveToNext()) {
                query.close();
                DatabaseManager.getInstance().closeDatabase();
                return true;
            }
            query.close();
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
        }
        DatabaseManager.getInstance().closeDatabase();
        return false;
    }

    public void updateDevice(CustomDeviceData device, boolean uploadFlag) {
        if (device == null) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
            ContentValues values = new ContentValues();
            values.put("customName", device.getCustomName());
            values.put("uploadFlag", uploadFlag ? 1 : 0);
            // Only customName and uploadFlag change, and the match is on deviceAddress alone.
            sqLiteDatabase.update("device_info", values, "deviceAddress = ? ", new String[]{device.getAddress()});
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    public void deleteDevice(CustomDeviceData device) {
        if (device == null) {
            return;
        }
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
            // Removes every row with this address, whatever email it belongs to.
            sqLiteDatabase.delete("device_info", "deviceAddress = ? ", new String[]{device.getAddress()});
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns an empty list when the table is missing. The email on each result comes from the
     * argument, since the projection does not include it.
     */
    public List<CustomDeviceData> queryDevices(String emailAddress) {
        List<CustomDeviceData> deviceList = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
            Cursor query = sqLiteDatabase.query("device_info", queryDeviceColumns(), "emailAddress = ? ",
                    new String[]{emailAddress}, null, null, null);
            while (query.moveToNext()) {
                CustomDeviceData customDeviceData = getCustomDeviceData(emailAddress, query);
                deviceList.add(customDeviceData);
            }
            query.close();
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
        }
        DatabaseManager.getInstance().closeDatabase();
        return deviceList;
    }

    public List<CustomDeviceData> queryNotUploadDevices(String emailAddress) {
        List<CustomDeviceData> deviceList = new ArrayList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
            // The "0" is bound as text, but the uploadFlag column has INTEGER affinity, so SQLite
            // compares it as 0 and rows saved by saveDevice with a false flag match.
            Cursor query = sqLiteDatabase.query("device_info", queryDeviceColumns(), "emailAddress = ? AND uploadFlag = ? ",
                    new String[]{emailAddress, "0"}, null, null, null);
            while (query.moveToNext()) {
                CustomDeviceData customDeviceData = getCustomDeviceData(emailAddress, query);
                deviceList.add(customDeviceData);
            }
            query.close();
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE if NOT EXISTS device_info (id INTEGER PRIMARY KEY, " +
                    "deviceAddress VARCHAR(20), " +
                    "deviceName VARCHAR(20), " +
                    "customName VARCHAR(20), " +
                    "deviceType INTEGER, " +
                    "emailAddress VARCHAR(20), " +
                    "deleteFlag INTEGER, " +
                    "uploadFlag INTEGER);");
        }
        DatabaseManager.getInstance().closeDatabase();
        return deviceList;
    }

    private CustomDeviceData getCustomDeviceData(String emailAddress, Cursor query) {
        String deviceAddress = query.getString(query.getColumnIndex("deviceAddress"));
        String deviceName = query.getString(query.getColumnIndex("deviceName"));
        String customName = query.getString(query.getColumnIndex("customName"));
        int deviceType = query.getInt(query.getColumnIndex("deviceType"));
        CustomDeviceData customDeviceData = new CustomDeviceData();
        customDeviceData.setAddress(deviceAddress);
        customDeviceData.setName(deviceName);
        customDeviceData.setCustomName(customName);
        // deviceType is narrowed to a byte, and every device read back is marked as added.
        customDeviceData.setDeviceType((byte) deviceType);
        customDeviceData.setEmailAddress(emailAddress);
        customDeviceData.setAdded(true);
        return customDeviceData;
    }

    private String[] queryDeviceColumns() {
        return new String[] {"deviceAddress", "deviceName", "customName", "deviceType"};
    }

    /**
     * Returns up to queryCount points, newest first. Weight is rounded to one decimal in SQL and
     * the date is reformatted as year/month/day. Unlike queryUserInfos, zero weights and future
     * dates are kept, and only dates SQLite cannot parse are dropped.
     */
    public LinkedList<HistoryCurveData> getCurveDataList(String tableName, int queryCount) {
        LinkedList<HistoryCurveData> datas = new LinkedList<>();
        sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
            Cursor query = sqLiteDatabase.query(tableName,
                    new String[] {"ROUND(weight, 1) AS weight", "STRFTIME('%Y/%m/%d', date) AS dateformate", "time"},
                    "dateformate IS NOT NULL", null, null, null, "date DESC, time DESC", String.valueOf(queryCount));
            while (query.moveToNext()) {
                HistoryCurveData data = new HistoryCurveData();
                float weight = query.getFloat(query.getColumnIndex("weight"));
                String dateformate = query.getString(query.getColumnIndex("dateformate"));
                String time = query.getString(query.getColumnIndex("time"));
                data.setWeight(weight);
                data.setDate(dateformate);
                data.setTime(time);
                datas.add(data);
            }
            query.close();
        } else {
            createNewTable(tableName);
        }
        DatabaseManager.getInstance().closeDatabase();
        return datas;
    }
}
