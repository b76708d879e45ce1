/*
 * Runs a one-shot background sync for the logged-in account and then stops itself. onCreate reads
 * the login email and current user name from preferences once, so any later start request
 * delivered to the same running instance reuses those values. Each onStartCommand starts a worker
 * thread that does the daily account activation and the device and account bookkeeping calls. It
 * then runs the user, data-upload and data-download chain in infosUpAndDown and finally calls
 * stopSelf.
 */
package com.raltazo.iweight.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.http.AccountUtils;
import com.raltazo.iweight.utils.DateUtils;
import com.raltazo.iweight.utils.DeviceHttpUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

public class InfosUpAndDownService extends Service {

	private Context mContext;
	private String emailaddress;
	private String currentName;
	private UserInfosSQLiteDAO usersDao;
	private AccountUtils mAccountUtils;


	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;

		init();
	}

	private void init() {
		emailaddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
		currentName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
		usersDao = new UserInfosSQLiteDAO();
		mAccountUtils = new AccountUtils();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.i("yy", "InfosUpAndDownService is start!");
		// The network and database work runs on a plain thread so it stays off the main thread
		// that delivers onStartCommand, and stopSelf is called from that thread once every step
		// has run.
		new Thread(){
			@Override
			public void run() {
				L.i("yy", "sync infos!");
				long startTime = System.currentTimeMillis();

				// The device id falls back to the string "0" when none has been stored.
				String did = (String) SPUtils.get(getApplicationContext(), "SP_DID","0");

				// 每天激活一次账号
				String time = (String) SPUtils.get(getApplicationContext(), "ACCOUNT_ACTIVE_TIME", "");
				String nowTime = DateUtils.getDate();
				// The last activation date is stored as the DateUtils.getDate() string, so
				// activation runs at most once per distinct date string. The stamp is written
				// without checking any result of the activation call.
				if (!nowTime.equalsIgnoreCase(time)) {
					VolleyConnectServer.active(getApplicationContext(), emailaddress, did);
					SPUtils.put(getApplicationContext(), "ACCOUNT_ACTIVE_TIME" ,nowTime);
				}

				boolean isAddCompany = (boolean) SPUtils.get(getApplicationContext(), "isAddCompany", false);
				if (!isAddCompany) {
					DeviceHttpUtils.addUserCompanyRelation(emailaddress, "com.raltazo.fittrack", did, getResources().getConfiguration().locale.getLanguage());
				}

				DeviceHttpUtils.uploadDeviceList(usersDao.queryNotUploadDevices(emailaddress), usersDao, emailaddress);

				String userId = (String) SPUtils.get(mContext, "ACCOUNT_ID","");
				// The account id is fetched only while none is cached in preferences.
				if(TextUtils.isEmpty(userId)){
					mAccountUtils.getAccountId(emailaddress, mContext);
				}
				if(!TextUtils.isEmpty(emailaddress)){
					mAccountUtils.postCheckIfLogProvider(emailaddress, mContext);
				}

				infosUpAndDown();

				long endTime = System.currentTimeMillis();
				L.i("yy", "程序运行时间： "+(endTime - startTime) + "ms");
				// Stops the service whether or not any step succeeded.
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY; //后台服务 收到kill信号，不会被拉起，
	}

	@Override
	public void onDestroy() {
		L.i("yy", "InfosUpAndDownService is destory!");
		super.onDestroy();
	}


	/**
	 * Runs only when both the email and the current user name are non-empty and the device is
	 * online. Each stage runs only if the previous one returned true: users first, then the data
	 * upload, then the download. The outcome of the last stage attempted is written to the log.
	 */
	private void infosUpAndDown() {
		L.i("yy", "开始同步");
		if (!"".equals(emailaddress) && emailaddress !=null && !"".equals(currentName) && currentName!=null) {
			if (NetUtils.isConnected(this)) {
				boolean uploadAndUpdateUsers = InfosUpAndDown.uploadAndUpdateUsers(emailaddress,this,usersDao);
				WriteLogHandler.getInstance().writeLog("同步用户结果：" + uploadAndUpdateUsers);
				if (uploadAndUpdateUsers) {
					boolean uploadDatas = InfosUpAndDown.uploadDatas(emailaddress,usersDao);
					if (uploadDatas) {
						if (InfosUpAndDown.downloadDatas(emailaddress,usersDao)) {
							WriteLogHandler.getInstance().writeLog("同步成功");
						} else {
							WriteLogHandler.getInstance().writeLog("下载数据失败");
						}
					} else {
						WriteLogHandler.getInstance().writeLog("上传数据失败");
					}
				} else {
					WriteLogHandler.getInstance().writeLog("上传用户失败");
				}
			} else {
					WriteLogHandler.getInstance().writeLog("网络不可用");
			}
		}
	}
}
