/*
 * Fetches a per-phone account id once and caches it in shared preferences under "ACCOUNT_ID", then
 * uses that cached id to name the app's local log file on the server and to upload it when the
 * server asks. getAccountId calls the server only while no id is cached. postCheckIfLogProvider
 * reads that cache, builds a remote path from package name, id and log file name, writes context
 * lines into the log, and asks the server whether this account should provide logs. With no cached
 * id yet, the remote file name begins with an underscore.
 */
package com.raltazo.iweight.http;

import android.content.Context;
import android.text.TextUtils;

import com.elinkthings.httplibrary.account.AccountHttpUtils;
import com.elinkthings.httplibrary.account.bean.AccountIdHttpBean;
import com.elinkthings.httplibrary.account.bean.CheckIfLogProviderBean;
import com.elinkthings.httplibrary.oss.OssUploadHttpUtils;
import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

public class AccountUtils {

    private AccountHttpUtils mAccountHttpUtils;
    public AccountUtils() {
        mAccountHttpUtils = new AccountHttpUtils();
    }

    public void getAccountId(final String phone, final Context context){
        if(TextUtils.isEmpty(phone)){
            return;
        }
        // Only an empty cache triggers a request, so once a fetch succeeds the id is never fetched
        // again.
        String id = (String) SPUtils.get(context.getApplicationContext(), "ACCOUNT_ID", "");
        if(TextUtils.isEmpty(id)){
            mAccountHttpUtils.getAccountId(phone, new AccountHttpUtils.OnAccountIdListener() {
                @Override
                public void onSuccess(AccountIdHttpBean accountIdHttpBean) {
                    // Only a 200 code is stored; any other code, like onFailed, leaves the cache
                    // empty so the next call asks again.
                    if(accountIdHttpBean.getCode()==200){
                        SPUtils.put(context.getApplicationContext(),"ACCOUNT_ID",accountIdHttpBean.getEmailId()+"");
                    }
                }

                @Override
                public void onFailed(AccountIdHttpBean accountIdHttpBean) {

                }
            });
        }
    }

    public void postCheckIfLogProvider(final String phone, final Context context){
        if(TextUtils.isEmpty(phone)){
            return;
        }
        // Without a local log file there is nothing to upload, so no request is sent.
        if(!WriteLogHandler.getInstance().isFileExists()){
            return;
        }
        final String id = (String) SPUtils.get(context.getApplicationContext(), "ACCOUNT_ID", "");
        final String pkgName = context.getPackageName();
        final String mLocalLogPath = WriteLogHandler.getInstance().getLogFileAbsolutePath();
        // E.g. package "a.b", id "42" and log file "x.txt" give "AppLogs/AIFit/a.b/42_x.txt"; the
        // same string is the upload key and part of the URL sent to the server.
        final String mServerLogPath = "AppLogs/AIFit/"+pkgName +"/"+id+"_" + WriteLogHandler.getInstance().getLogFileName();
        final String serverPath = "http://res.scale-vendor.example/"+mServerLogPath;
        WriteLogHandler.getInstance().writeLog("包名:"+pkgName+"||AppName:"+context.getString(R.string.app_name));
        WriteLogHandler.getInstance().writeLog("账号id:"+id);
        WriteLogHandler.getInstance().writeLog("服务器地址:http://log.scale-vendor.example:8180/register/");
        // String.valueOf accepts the stored value whether it was saved as a number or a string;
        // nothing stored gives the default "0", so 0.
        int did = Integer.parseInt(String.valueOf(SPUtils.get(context, "SP_DID", "0")));
        WriteLogHandler.getInstance().writeLog("当前保存的did:"+did);
        mAccountHttpUtils.postCheckIfLogProvider(phone, id, serverPath, pkgName, new AccountHttpUtils.OnCheckIfLogProviderListener() {
            @Override
            public void onSuccess(CheckIfLogProviderBean bean) {
                L.i("postCheckIfLogProvider:"+bean.toString());
                // The code arrives as a string, so 200 is compared in text form; a data value of
                // "1" means the server wants the log.
                if(String.valueOf(200).equalsIgnoreCase(bean.getCode())){
                    if(bean.getData().equalsIgnoreCase("1")){
                        OssUploadHttpUtils utils = new OssUploadHttpUtils();
                        // Uploads with a null listener, so the upload's outcome is not reported
                        // back here.
                        utils.upAvatarOss(context,mServerLogPath,mLocalLogPath,null);
                    }
                }
            }

            @Override
            public void onFailed(CheckIfLogProviderBean bean) {
                // Logs the failure bean only when one is given.
                if(bean!=null){
                    L.i("postCheckIfLogProvider:"+bean.toString());
                }
            }
        });

    }
}
