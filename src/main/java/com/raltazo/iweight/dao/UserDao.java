/*
 * Reads and writes the local user table, which holds an email address, a password and a
 * remember-me flag, through UserSQLiteOpenHelper. Each method opens its own database connection,
 * runs one query or change, and closes the cursor and database in finally. Callers must not hold a
 * database from this helper across these calls. add inserts a row and creates a per-account table
 * named from the new row id. The other methods work on rows matched by email address.
 */
package com.raltazo.iweight.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltazo.iweight.db.UserSQLiteOpenHelper;
import com.raltazo.iweight.entity.User;
import com.raltazo.iweight.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作user表
 */
public class UserDao {
    /**
     * Created once in the constructor. Every method opens and closes its own connection through
     * it.
     */
    private UserSQLiteOpenHelper helper;

    public UserDao(Context context) {
        helper = new UserSQLiteOpenHelper(context);
    }


    /**
     * 添加订阅信息和创建每个账号下的订阅记录
     */
    public void add(String emailaddress, String password, boolean isremember) {
        // The database is opened outside the try, so a failure to open reaches the caller.
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("emailaddress", emailaddress);
            values.put("password", password);
            // SQLite stores the boolean as 1 or 0. The readers below treat only 1 as true.
            values.put("isremember", isremember);
            long id = db.insert("user", null, values);
            L.i("bczpull", "id=" + id);
            // The new row id becomes part of the table name; for example, id 3 creates the table
            // pullrecord3.
            String createPullrecord = "CREATE TABLE pullrecord" + id + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "date VARCHAR(20)," + "number VARCHAR(20)," + "title VARCHAR(100)," + "imgSize VARCHAR(20)," + "webUrl VARCHAR(100))";

            // This method catches nothing. If creating the table fails, the exception reaches the
            // caller after finally closes the database. The user row inserted above stays, because
            // no transaction wraps the two steps.
            db.execSQL(createPullrecord);//创建每个账号下的订阅记录
        } finally {
            if (db != null)
                db.close();
        }
    }


    /**
     * 与登录账号相关的数据库
     */

    /**
     * 判断账号是否存在数据库中
     */

    public boolean find(String emailaddress) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isfind = false;
        try {
            db = helper.getReadableDatabase();
            // Any matching row counts as found.
            cursor = db.query("user", null, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
            if (cursor.moveToNext()) {
                isfind = true;
            }
            // finally still runs before this value is returned. On an exception, false is returned
            // after the error is printed.
            return isfind;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return isfind;
    }

    /***
     * 更新账号和密码
     * @param emailaddress
     * @param password
     */
    public void update(String emailaddress, String password, boolean isremember) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("password", password);
            values.put("isremember", isremember);
            // If no row has this address, nothing changes and no row is added.
            db.update("user", values, "emailaddress = ?", new String[]{emailaddress});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * 删除账号
     *
     * @param emailaddress
     */
    public void delete(String emailaddress) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes the matching user rows only. This method does nothing to the pullrecord
            // table that add created.
            db.delete("user", "emailaddress = ?", new String[]{emailaddress});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /***
     * 查询所有账号是否存在数据库中，用于查找最近登录用户
     */

    public List<User> findAll() {
        List<User> list = new ArrayList<User>();
        if (helper == null) {
            return list;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query("user", null, null, null, null, null, null);
            // Returns every stored account in query order. The list is empty if an error occurred
            // before any row was read.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String emailaddress = cursor.getString(cursor.getColumnIndex("emailaddress"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                int temp_remember = cursor.getInt(cursor.getColumnIndex("isremember"));
                boolean isremember = false;
                // Any stored value other than 1 reads as false.
                if (temp_remember == 1) {
                    isremember = true;
                }
                User user = new User(id, emailaddress, password, isremember);
                list.add(user);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * 根据账号查找APP注册密码
     *
     * @param emailaddress 账号
     * @return
     */
    public String findPassword(String emailaddress) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        String password = null;
        try {
            cursor = db.query("user", new String[]{"password"}, "emailaddress = ?", new String[]{emailaddress}, null,
                    null, null);
            // If several rows match, the last one wins. The result is null when no row matches.
            while (cursor.moveToNext()) {
                password = cursor.getString(cursor.getColumnIndex("password"));
            }
            return password;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /***
     * 根据账号查找是否已设置记住密码
     * @param emailaddress
     * @return
     */
    public Boolean findIsRemember(String emailaddress) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        boolean isremember = false;
        try {
            cursor = db.query("user", new String[]{"isremember"}, "emailaddress = ?", new String[]{emailaddress}, null,
                    null, null);
            // This gives false when no row matches, the same as an account that did not choose to
            // remember.
            while (cursor.moveToNext()) {
                int temp_remember = cursor.getInt(cursor.getColumnIndex("isremember"));
                if (temp_remember == 1) {
                    isremember = true;
                } else {
                    isremember = false;
                }
            }
            return isremember;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 查询id
     */

    public int findId(String emailaddress) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        // The id is 0 when no row matches.
        int id = 0;
        try {
            cursor = db.query("user", new String[]{"id"}, "emailaddress = ?", new String[]{emailaddress}, null,
                    null, null);
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            return id;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 查找所有记住密码账号，如果有，则自动登录到主界面
     *
     * @return
     */
    public List<User> findUsers() {
        List<User> list = new ArrayList<User>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only rows whose remember flag was stored as 1 are returned. Other errors here reach
            // the caller, because this method has no catch.
            cursor = db.query("user", null, "isremember = ?", new String[]{"1"}, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String emailaddress = cursor.getString(cursor.getColumnIndex("emailaddress"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                int temp_remember = cursor.getInt(cursor.getColumnIndex("isremember"));
                boolean isremember = false;
                if (temp_remember == 1) {
                    isremember = true;
                }
                User user = new User(id, emailaddress, password, isremember);
                list.add(user);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }


}
