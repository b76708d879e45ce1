/*
 * Keeps an account's local users and scale measurements in step with the server, with
 * UserInfosSQLiteDAO for local storage, MatchTools for JSON and ConnectServer for the requests.
 * Measurement upload sends the readings of every user of the account at once and marks them with
 * the time the server returns. Download goes through the data tables one at a time, asks for
 * entries matching the flags stored in that table, inserts them and refreshes that user's summary.
 * User sync serializes all local users, sends them, and turns the returned string into a status.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import java.util.ArrayList;
import java.util.List;

public class InfosUpAndDown {
    private final static String TAG = "TagHttp";

    /**
     * 上传体脂秤数据，成功后用服务器返回的时间更新本地标记
     *
     * @return true 成功；false 失败
     **/
    public static boolean uploadDatas(String emailAddress, UserInfosSQLiteDAO userDao) {
        L.i(TAG, "开始上传数据uploadDatas");
        String json;
        String time;
        List<DataInfo> dataInfos;//所有用户的体脂秤数据
        dataInfos = userDao.getDataInfos(userDao.getAllUserInfos(emailAddress));

        json = MatchTools.changeDataInfoToJson(dataInfos);
        // An empty list skips the request entirely and still counts as success.
        if (dataInfos.size() != 0) {
            time = ConnectServer.uploadDatas(json, emailAddress);
            L.i(TAG, "time=" + time);
            // A null time means the server did not store the data, so the local flags are left
            // unchanged.
            if (time!=null) {
                userDao.updateFlag(dataInfos, time);
            }else{
                //如果返回空，代表写入数据失败，返回假
                return false;
            }
        }
        return true;
    }

    //下载每个数据表对应用户的数据
    public static boolean downloadDatas(String emailAddress, UserInfosSQLiteDAO userDao) {
        List<String> listName = userDao.getAllDataChartName(emailAddress);
        String chartName = "";
        String username = "";
        String time = "";
        List<UserCodes> listNew;

        for (int i = 0; i < listName.size(); i++) {
            chartName = listName.get(i);
            username = userDao.getUserNameByDataChartName(chartName);
            // The table's stored flags are joined with commas, e.g. [a, b] becomes "a,b", and sent
            // as the time argument.
            time = MatchTools.listToString(userDao.getFlag(chartName));

            L.i(TAG, "username = " + username + "\ntime = " + time);

            L.i(TAG, "TagHttp,username = " + username + ",time = " + time);
            listNew = ConnectServer.downloadDatas(username, time, emailAddress);
            // A null result stops the loop at once: tables before this one keep their inserted
            // rows and later tables are not requested.
            if(listNew==null){
                return false;
            }
            L.d(TAG, "size = " + listNew.size());
            if (listNew.size() > 0) {
                userDao.insertList(chartName, listNew);

                //更新userInfo里面的数据
                UserCodes userCodes = userDao.getLastUserCodes(chartName);
                if (userCodes != null) {
                    userDao.updateOneUserInfos_byUserCodes(userCodes, emailAddress, username);
                }
            }

        }
        return true;
    }

    /**
     * 登录时同步该账号的用户数据
     *
     * @return 0 失败；1 成功；2 成功 并且用登录的返回的用户名来显示界面的用户姓名
     */
    public static int newDownloadUsersAtLogin(String emailAddress, Context context, UserInfosSQLiteDAO userDao) {
        List<UserInfos> userInfosList = new ArrayList<UserInfos>();
        userDao.initusers(userInfosList, emailAddress);
        WriteLogHandler.getInstance().writeLog("登录同步用户数据:"+userInfosList.toString());
        String json = MatchTools.changeListToJson(userInfosList, emailAddress);
        String username = ConnectServer.uploadUsers(json, emailAddress, userDao);
        WriteLogHandler.getInstance().writeLog("登录同步用户结果:"+username);
        L.i(TAG, "服务器放回用户列表并完成插入到本地后，最后的返回的用户名：" + username);
        // The reply is mapped in order: "success" gives 1; null or empty gives 0; the
        // updateUserResult constant gives 0; any other string is taken as a user name, saved as
        // the current user name in preferences, and gives 2.
        if ("success".equals(username)) {
            return 1;
        }else if(TextUtils.isEmpty(username)){
            return 0;
        }else if(StringConstant.updateUserResult.equals(username))
        {
            return 0;
        }else{
            SPUtils.put(context, StringConstant.SP_CurrentUserName, username);
            return 2;
        }

    }
    /**
     * 用户更新上传
     *
     * @return true 成功；false 失败
     */
    public static boolean uploadAndUpdateUsers(String emailAddress, Context context, UserInfosSQLiteDAO userDao) {
        List<UserInfos> userInfosList = new ArrayList<UserInfos>();
        userDao.initusers(userInfosList, emailAddress);
        WriteLogHandler.getInstance().writeLog("同步用户数据:"+userInfosList.toString());
        String json = MatchTools.changeListToJson(userInfosList, emailAddress);
        String username = ConnectServer.uploadUsers(json, emailAddress, userDao);
        WriteLogHandler.getInstance().writeLog("同步用户结果:"+username);
        // Same reply handling as the login sync, collapsed to a boolean: any reply other than
        // empty, null or updateUserResult counts as success, and no user name is stored.
        if(StringConstant.updateUserResult.equals(username) || TextUtils.isEmpty(username))
        {
            return false;
        }else{
            return true;
        }

    }
}
