/*
 * Holds the database column names for the user, measurement and device tables, plus a helper that
 * checks whether a table exists. Each group sits in a @StringDef annotation with source retention,
 * so lint can check that parameters annotated with it take only the listed names. These
 * annotations are not present at run time. tableIsExist runs against a database the caller has
 * opened, and it does not close that database.
 */
package com.raltazo.iweight.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 与数据库相关的常量
 * 类型
 */

public class DAOUtils {
    /**
     * The name of the table whose columns are listed in DeviceColumnType.
     */
    public static final String TABLE_DEVICE_INFO = "device_info";

    /**
     * Every one of the 14 user column constants is listed here. Some values, such as "sex",
     * "height" and "syncflag", are also used by DataColumnType as names in a different table.
     */
    @StringDef({UserColumnType.TYPE_USER_ROLE_CHANGE, UserColumnType.TYPE_ROLE,UserColumnType.TYPE_BIRTHDAY, UserColumnType.TYPE_EMAIL, UserColumnType.TYPE_HEIGHT, UserColumnType.TYPE_NUMBER,
            UserColumnType.TYPE_NAME, UserColumnType.TYPE_PHOTO, UserColumnType.TYPE_REMARK, UserColumnType.TYPE_SEX, UserColumnType.TYPE_SYNC_FLAG, UserColumnType.TYPE_TABLE_NAME,
            UserColumnType.TYPE_TARGET, UserColumnType.TYPE_WEIGHT_UNIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserColumnType {
        /***
         * 用户是否参与数据压缩算法 1：是 2：否
         */
        String TYPE_USER_ROLE_CHANGE = "userRoleChange";
        /***
         * 生日
         */
        String TYPE_BIRTHDAY = "birthday";
        /***
         * 邮箱
         */
        String TYPE_EMAIL = "email";
        /***
         * 身高
         */
        String TYPE_HEIGHT = "height";
        /***
         *用户列表中的唯一编号
         */
        String TYPE_NUMBER = "number";
        /***
         * 用户名
         */
        String TYPE_NAME = "name";
        /***
         * 用户图像
         */
        String TYPE_PHOTO = "photo";
        /***
         * 备注
         */
        String TYPE_REMARK = "remark";
        /***
         * 分享角色 1：拥有者 2：被分享者 3：未被分享
         */
        String TYPE_ROLE = "role";
        /***
         * 性别
         */
        String TYPE_SEX = "sex";
        /***
         * userInfo上传服务器的标记
         */
        String TYPE_SYNC_FLAG = "syncflag";
        /***
         *数据库对应数据表的表名
         */
        String TYPE_TABLE_NAME = "dataChartName";
        /***
         * 目标体重
         */
        String TYPE_TARGET = "mubiao";
        /***
         * 体重单位
         */
        String TYPE_WEIGHT_UNIT = "weidanwei";
    }

    /**
     * These are the measurement table's column names. A parameter annotated with DataColumnType
     * accepts only the constants listed in this StringDef.
     */
    @StringDef({DataColumnType.TYPE_LB_DECIMAL, DataColumnType.TYPE_LB_GRADUATION, DataColumnType.TYPE_KG_DECIMAL, DataColumnType.TYPE_KG_GRADUATION, DataColumnType.TYPE_ST_DECIMAL, DataColumnType.TYPE_SOURCE_DECIMAL, DataColumnType.TYPE_ADC,
            DataColumnType.TYPE_SEX, DataColumnType.TYPE_AGE, DataColumnType.TYPE_HEIGHT, DataColumnType.TYPE_TIME, DataColumnType.TYPE_WEIGHT, DataColumnType.TYPE_BFR,
            DataColumnType.TYPE_SFR, DataColumnType.TYPE_ROM, DataColumnType.TYPE_BMR, DataColumnType.TYPE_UVI, DataColumnType.TYPE_PP, DataColumnType.TYPE_VWC, DataColumnType.TYPE_BM,
            DataColumnType.TYPE_BODY_AGE, DataColumnType.TYPE_DATE, DataColumnType.TYPE_SYNC_FLAG, DataColumnType.TYPE_ALGORITHM_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataColumnType {
        /***
         * 算法类型
         */
        String TYPE_ALGORITHM_TYPE = "algorithmType";
        /***
         * ADC值
         */
        String TYPE_ADC = "adc";
        /***
         * 性别
         */
        String TYPE_SEX = "sex";
        /***
         * 年龄
         */
        String TYPE_AGE = "age";
        /***
         * 身高
         */
        String TYPE_HEIGHT = "height";
        /***
         * 测量时间
         */
        String TYPE_TIME = "time";
        /***
         * 体重
         */
        String TYPE_WEIGHT = "weight";
        /***
         * 体脂率
         */
        String TYPE_BFR = "bfr";
        /***
         * 皮下脂肪率
         */
        String TYPE_SFR = "sfr";
        /***
         * 去脂体重
         */
        String TYPE_ROM = "rom";
        /***
         * 基础代谢
         */
        String TYPE_BMR = "bmr";
        /***
         * 内脏脂肪
         */
        String TYPE_UVI = "uvi";
        /***
         * 蛋白质
         */
        String TYPE_PP = "pp";
        /***
         * 水分
         */
        String TYPE_VWC = "vwc";
        /***
         * 骨量
         */
        String TYPE_BM = "bm";
        /***
         * 体年龄
         */
        String TYPE_BODY_AGE = "bodyage";
        /***
         * 测量日期
         */
        String TYPE_DATE = "date";
        /***
         * 数据是否需要上传同步
         */
        String TYPE_SYNC_FLAG = "syncflag";
        /***
         * BMI
         */
        String TYPE_BMI = "bmi";
        /***
         * 来源精度
         */
        String TYPE_SOURCE_DECIMAL = "sourceDecimal";
        /***
         * st精度
         */
        String TYPE_ST_DECIMAL = "stDecimal";
        /***
         * lb 单位转换率
         */
        String TYPE_LB_GRADUATION = "lbGraduation";
        /***
         * kg精度
         */
        String TYPE_KG_DECIMAL = "kgDecimal";

        /***
         * kg 单位转换率
         */
        String TYPE_KG_GRADUATION = "kgGraduation";

        /***
         * lb精度
         */
        String TYPE_LB_DECIMAL = "lbDecimal";
    }

    /**
     * 设备表中 设备属性
     */
    @StringDef({DAOUtils.DeviceColumnType.TYPE_CUSTOM_NAME, DAOUtils.DeviceColumnType.TYPE_DEVICE_TYPE, DAOUtils.DeviceColumnType.TYPE_DID,
            DAOUtils.DeviceColumnType.TYPE_DEVICE_NAME, DAOUtils.DeviceColumnType.TYPE_BLE_TYPE, DAOUtils.DeviceColumnType.TYPE_DEVICE_ADDRESS, DAOUtils.DeviceColumnType.TYPE_UPLOAD_FLAG, DAOUtils.DeviceColumnType.TYPE_EMAIL_ADDRESS, DAOUtils.DeviceColumnType.TYPE_DELETE_FLAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceColumnType {
        //非星级设备的标识符，0代表未配对星级设备过，1代表已配对过星级设备
        String TYPE_UPLOAD_FLAG = "uploadFlag";
        // The device table's remaining columns carry no extra notes. Each value is the literal
        // column name used in SQL.
        String TYPE_CUSTOM_NAME = "customName";
        String TYPE_DEVICE_TYPE = "deviceType";
        String TYPE_DID = "did";
        String TYPE_DEVICE_NAME = "deviceName";
        String TYPE_BLE_TYPE = "bleType";
        String TYPE_DEVICE_ADDRESS = "deviceAddress";
        String TYPE_EMAIL_ADDRESS = "emailAddress";
        String TYPE_DELETE_FLAG = "deleteFlag";
    }

    /**
     * 检测一表是否已存在
     *
     * @param tableName 表名
     * @return
     */
    public static boolean tableIsExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // A null or empty name returns false without running a query.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            //检测一表是否已存在
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ? ";
            // The table name is bound as a parameter rather than joined into the SQL. The =
            // comparison is case-sensitive, so the name must match the stored spelling exactly.
            cursor = db.rawQuery(sql, new String[]{tableName});
            // A COUNT(*) query yields one row, so the first row decides: a count above zero means
            // the table exists.
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. The method then returns false, so a failed query reads
            // the same as a missing table.
            e.printStackTrace();
        } finally {
            // Only the cursor is closed here, because the database belongs to the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
