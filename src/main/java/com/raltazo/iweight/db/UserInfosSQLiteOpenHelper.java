package com.raltazo.iweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltazo.iweight.utils.StringConstant;

/**
 * The database of the family members (userinfos), their history tables (created by
 * UserInfosSQLiteDAO.createNewTable) and the bound scales (device_info, created by the DAO).
 */
public class UserInfosSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "userinfos.db";

    public static String userInfosTableName = "userinfos";

    /**
     * Every column UserInfosSQLiteDAO writes. number must be INTEGER: getUserNumberLimit8 compares
     * its text with "1".."8".
     */
    public static String CreateUserInfosDB = "CREATE TABLE IF NOT EXISTS " + userInfosTableName
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20), photo BLOB, sex INTEGER,"
            + " birthday VARCHAR(20), height VARCHAR(20), weight VARCHAR(20), dataChartName VARCHAR(40),"
            + " email VARCHAR(40), syncflag VARCHAR(20), mubiao FLOAT, weidanwei INTEGER, tdanwei INTEGER,"
            + " bfr FLOAT, sfr FLOAT, uvi FLOAT, rom FLOAT, bmr FLOAT, bm FLOAT, vwc FLOAT, bodyage FLOAT,"
            + " pp FLOAT, adc FLOAT, number INTEGER, date VARCHAR(20), time VARCHAR(20), role INTEGER,"
            + " userRoleChange VARCHAR(20), remark VARCHAR(100))";

    public UserInfosSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, StringConstant.userDBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CreateUserInfosDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
