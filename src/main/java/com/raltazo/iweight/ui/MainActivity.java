/*
 * Main screen of the app: it hosts the bottom-navigation fragments, passes scale Bluetooth
 * callbacks from the base activity to the home fragment it last showed, and runs Google Fit and
 * Fitbit sync prompts, authorization and uploads. onCreate runs initData, initViews, setEvents and
 * then initFit in that order, because initViews and initFit read the fragment manager, current
 * user and try-mode flag that initData sets up. Scale commands from fragments go through the bound
 * WBYBinder, and each one is skipped while no binder is bound. App foreground and background
 * changes start or cancel a timer that disconnects the scale when it finishes.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.config.BleConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.CommunityFragment;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.impl.OnAppStatusListener;
import com.raltazo.iweight.permission.CheckBluetoothPermissionUtils;
import com.raltazo.iweight.permission.OnPermissionListener;
import com.raltazo.iweight.services.InfosUpAndDownService;
import com.raltazo.iweight.ui.base.BaseBleprofileActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.dialog.FitChangeUserDialog;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.ui.dialog.MigrateHintDialogFragment;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MyCountTimer;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.RequestTask;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.FitbitListener;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;
import com.raltazo.iweight.utils.googleFit.GoogleAnalyticsUtil;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity
        extends BaseBleprofileActivity
        implements BaseFragToMainActImpl,
                   MyCountTimer.OnCountChangeListener, GoogleFitUtil.OnFitConnectListener,
                   FitSyncDialog.FitSyncListener,
                   FitChangeUserDialog.OnUserChangedListener, FitbitListener, OnAppStatusListener
{

    private final String TAG = "MainActivity";

    /**
     * 底部导航
     */
    @BindView(R.id.main_nav)
    BottomNavigationView mainNav;

    /**
     * fragment
     */
    private FragmentManager fm;

    /**
     * Fragment last passed to toFrag; a second request for the same fragment starts no
     * transaction.
     */
    private Fragment currentFragment;

    private RecordFragment recordFragment;

    private CommunityFragment communityFragment;

    private MyFragment myFragment;

    private HomeAdultFragment homeAdultFragment;

    private HomeBabyFragment homeBabyFragment;

    private VisitorFragment visitorFragment;

    /**
     * 数据库操作类
     */
    private UserInfosSQLiteDAO usersSQLiteDAO;

    /**
     * Set in onServiceBound and cleared in onServiceUnbound, so every scale command checks it for
     * null before use.
     */
    private WBYService.WBYBinder binder;

    private int mDid;

    private String emailAddress;

    private UserInfo currentUser;

    /**
     * Stays null until initUsers finds both a login address and a current user name;
     * userChanged(UserInfo, boolean) reloads it from the database.
     */
    private List<UserInfo> userInfoList;

    /**
     * 是否是游客模式
     */
    private boolean mVisitor;

    /**
     * Receiver of the relayed scale callbacks; toFrag sets it only for home fragments, so it keeps
     * pointing at the last home fragment while the record, community or my tab is shown.
     */
    private MainActToHomeFragImpl impl;

    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * 是否是游客体验
     */
    private boolean isVisitorTry;

    /**
     * Main-looper handler, used for the delayed battery hint so the dialog is shown on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void showMigrateDialog() {

    }

    /**
     * Picks the baby or adult home fragment in changeToHomeFrag, unless the cached DID equals
     * BleConfig.TWO_USERS_DID, which always gives the adult one.
     */
    private boolean isBabyMode = false;

    /**
     * Loaded in initFit and replaced in onGetToken; it stays null when initFit returns early.
     */
    private FitbitInfo fitbitInfo;
    /**
     * 定时器
     */
    private MyCountTimer timer;

    /**
     * User name that the token from the next Fitbit authorization will be saved under; it must be
     * set before toFitbitAuth runs.
     */
    private String syncFitbitUserName;
    /**
     * Null when initFit returned early, which is why syncGoogleFit and onSaveData check it first.
     */
    private GoogleFitUtil googleFitUtils;
    private FitChangeUserDialog fitChangeUserDialog;
    /**
     * Sync and change-user dialogs are built on first show and set back to null on dismiss, so a
     * later show builds a new one with the names current at that time.
     */
    private FitSyncDialog googleFitSyncDialog;
    private FitSyncDialog fitbitSyncDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        WriteLogHandler.getInstance().writeLog("MainActivity：onCreate");

        // initData must come first: it fills fm, currentUser and isVisitorTry, which initViews and
        // initFit read.
        initData(savedInstanceState);
        initViews();
        setEvents();
        // Registered once here and unregistered in onDestroy; a second registration without an
        // unregister would be reported as a leak.
        registerReceiver(gpsReceiver, makeFilter());
        initFit();
        MyApplication.getInstance().setOnAppStatusListener(this);

        // SP_DID is stored as a string, so the value goes through String.valueOf before parseInt;
        // a fresh install gives "0", which becomes 0.
        mDid = Integer.parseInt(String.valueOf(SPUtils.get(this, "SP_DID", "0")));
        GoogleAnalyticsUtil.addAppOpenEvent(emailAddress);
    }

    private void initFit() {
        // In try mode, or when no user could be loaded, no Fit setup happens at all.
        if (currentUser == null) {
            return;
        }
        //初始化Fit
        boolean isInChina = UtilsSundry.isInChina(this);
        // Fit sync is offered only outside China and never in try mode.
        if (!isInChina && !isVisitorTry) {
            String fitUserName = (String) SPUtils.get(this,
                    "FIT_USER_NAME", "");
            // Example: FIT_USER_NAME stored as empty gives the current user's name; a stored name
            // is kept as it is.
            String useName = TextUtils.isEmpty(fitUserName) ?
                    currentUser.getName() : fitUserName;
            googleFitUtils = GoogleFitUtil.getInstance(useName, this);
            // The client is rebuilt on start only when a Google Fit user was chosen earlier and it
            // isn't connected yet.
            if (!TextUtils.isEmpty(fitUserName) && !googleFitUtils.isConnected()) {
                googleFitUtils.buildConfigClient(this);
            }
            fitbitInfo = FitbitUtils.getFitbitInfo();
            boolean showGuide = (boolean) SPUtils.get(this, "SHOW_GUIDE", false);
            // When FitbitUtils.isToken returns true, authorization is offered; when it returns
            // false, the stored token state is refreshed instead.
            if (FitbitUtils.isToken(fitbitInfo)) {
                // The prompt is shown only while SHOW_GUIDE is set and the fragment manager has
                // not saved its state, since showing a DialogFragment after the state is saved
                // throws IllegalStateException.
                if (showGuide && !fm.isStateSaved()) {
                    WriteLogHandler.getInstance().writeLog("FitBit 未授权且是第一次打开该版本 弹出授权提示框");
                    SyncFitDialog syncFitDialog =
                            SyncFitDialog.newInstance(1);
                    syncFitDialog.setOkClickListener(v -> {
                        syncFitbitUserName = currentUser.getName();
                        toFitbitAuth();
                    });
                    // Cancelling the Fitbit prompt moves on to the Google Fit prompt, so the two
                    // guides run one after the other.
                    syncFitDialog.setCancelClickListener(view -> checkAndShowSyncGoogleFit());
                    syncFitDialog.show(getSupportFragmentManager(), null);
                }
            } else {
                WriteLogHandler.getInstance().writeLog("Fitbit已授权，更新token状态");
                FitbitUtils.retrieveTokenState(fitbitInfo, this);
                if (showGuide) {
                    WriteLogHandler.getInstance().writeLog("已授权FitBit 检查是否授权Google Fit");
                    checkAndShowSyncGoogleFit();
                }

            }
        }
    }

    private void checkAndShowSyncGoogleFit() {
        if (fm.isStateSaved()) {
            return;
        }
        // The Google Fit prompt appears only while no Google Fit user name is stored.
        String googleFitUser = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        if (TextUtils.isEmpty(googleFitUser)) {
            SyncFitDialog dialog = SyncFitDialog.newInstance(0);
            // OK builds the config client and passes this activity, which implements
            // OnFitConnectListener and so receives onFitConnect.
            dialog.setOkClickListener(view -> googleFitUtils.buildConfigClient(MainActivity.this));
            if (!isFinishing()) {
                dialog.show(getSupportFragmentManager(),null);
            }
        }
    }

    private void showFitSyncDialog(String userName, String googleFitUserName) {
        if (googleFitSyncDialog == null) {
            // The last argument is true when the account has at most one user; userInfoList must
            // already be loaded here.
            googleFitSyncDialog = new FitSyncDialog(this, 0, userName
                    , googleFitUserName,
                    this, userInfoList.size() <= 1);
            // Nulling the field on dismiss means the next call creates a new dialog; otherwise the
            // old one would come back with the names it was first built with.
            googleFitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitSyncDialog();
                }
            });
        }
        if (!isFinishing()) {
            googleFitSyncDialog.show();
        }
    }

    private void hideFitSyncDialog() {
        if (googleFitSyncDialog != null) {
            googleFitSyncDialog.dismiss();
            googleFitSyncDialog = null;
        }
    }

    private void showFitChangeUserDialog(int type, List<FitUser> users) {
        if (fitChangeUserDialog == null) {
            fitChangeUserDialog = new FitChangeUserDialog(this, type, users, this);
            fitChangeUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitChangeUserDialog();
                }
            });
        }
        if (!isFinishing()) {
            fitChangeUserDialog.show();
        }
    }

    private void hideFitChangeUserDialog() {
        if (fitChangeUserDialog != null) {
            fitChangeUserDialog.dismiss();
            fitChangeUserDialog = null;
        }
    }

    @Override
    public void onFitConnect(String currentName) {
        showSyncGoogleFitDialog(currentName);
    }

    /**
     * 显示同步Google Fit对话框
     *
     * @param currentName 当前用户名
     */
    private void showSyncGoogleFitDialog(String currentName) {
        String fitUserName = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        showFitSyncDialog(currentName, fitUserName);
    }

    @Override
    public void changeUser(int type, String currentUserName) {
        // Each stored user becomes one FitUser entry, and every entry whose name equals
        // currentUserName is marked as selected, so duplicate names give several selected entries.
        List<FitUser> fitUserList = new ArrayList<>();
        for (UserInfo info : userInfoList) {
            FitUser fitUser = new FitUser();
            fitUser.setUserName(info.getName());
            fitUser.setUserPhoto(info.getPhoto());
            if (TextUtils.equals(currentUserName, info.getName())) {
                fitUser.setSelected(true);
            }
            fitUserList.add(fitUser);
        }
        showFitChangeUserDialog(type, fitUserList);
    }

    @Override
    public void queryUser(int type, String fitUserName) {
        userChanged(type, fitUserName);
    }

    @Override
    public void onUserChanged(int type, String userName) {
        userChanged(type, userName);
    }

    private void userChanged(int type, String userName) {
        // Type 0 is Google Fit and type 1 is Fitbit; any other type changes nothing.
        switch (type) {
            case 0:
                SPUtils.put(this, "FIT_USER_NAME", userName);
                googleFitUtils.setUserName(userName);
                if (myFragment != null) {
                    myFragment.setSyncGoogleFitItem(userName);
                }
                break;
            case 1:
            Log.i("TAG", "FitBit userChanged: ------------------------------------- ");
                fitbitInfo.setUserName(userName);
                FitbitUtils.saveFitbitInfo(fitbitInfo);
                // After a Fitbit user is saved, the Google Fit prompt is checked next, in the same
                // way as after the first-run guide.
                checkAndShowSyncGoogleFit();
                if (myFragment != null) {
                    myFragment.setSyncFitbitItem(userName);
                }
                break;
        }
    }

    @Override
    public void onSaveData(String userName, float weight, float fat) {
        // Google Fit receives only the weight, and only while its client is connected.
        if (googleFitUtils != null && googleFitUtils.isConnected()) {
            googleFitUtils.insertData(this, userName, weight);
        }
        // Fitbit receives weight and fat only when isToken returns false and the saved Fitbit user
        // is the same as the measured user.
        if (!FitbitUtils.isToken(fitbitInfo) && TextUtils.equals(fitbitInfo.getUserName(),
                userName)) {
            FitbitUtils.logData(weight, fat, fitbitInfo);
        }
    }

    @Override
    public void syncGoogleFit(String currentUserName) {
        if (googleFitUtils == null) {
            return;
        }
        boolean isConnect = googleFitUtils.isConnected();
        // When connected, the user-choice dialog opens; otherwise the client is built, which leads
        // to the same dialog through onFitConnect.
        if (isConnect) {
            showSyncGoogleFitDialog(currentUserName);
        } else {
            googleFitUtils.buildConfigClient(this);
        }
    }

    private void showFitbitSyncDialog(String userName, FitbitInfo fitbitInfo) {
        if (fitbitSyncDialog == null) {
            fitbitSyncDialog = new FitSyncDialog(this, 1, userName,
                    fitbitInfo, this, userInfoList.size() <= 1);
            fitbitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitBitSyncDialog();
                }
            });
        }
        if (!isFinishing()) {
            fitbitSyncDialog.show();
        }
    }

    private void hideFitBitSyncDialog() {
        if (fitbitSyncDialog != null) {
            fitbitSyncDialog.dismiss();
            fitbitSyncDialog = null;
        }
    }

    @Override
    public void syncFitbit(String userName) {
        // Same test as initFit: isToken true starts authorization for userName, and false opens
        // the sync dialog with the stored Fitbit info.
        if (FitbitUtils.isToken(fitbitInfo)) {
            syncFitbitUserName = userName;
            toFitbitAuth();
        } else {
            showFitbitSyncDialog(userName, fitbitInfo);
        }
    }

    private void toFitbitAuth() {
        try {
            // Opens the Fitbit authorization URL in an outside app; onNewIntent later takes a URI
            // that carries a code parameter.
            Uri uri = Uri.parse(FitbitUtils.getAuthUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Throwable e1 = new Throwable("找不到游览器?");
            e1.addSuppressed(e);
            CrashReport.postCatchedException(e1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            L.d("MainActivity", "scheme: " + uri.getScheme());
            L.d("MainActivity", "host: " + uri.getHost());
            L.d("MainActivity", "port: " + uri.getPort());
            L.d("MainActivity", "path: " + uri.getPath());
            L.d("MainActivity", "queryString: " + uri.getQuery());
            String code = uri.getQueryParameter("code");
            L.d("MainActivity", "queryParameter: " + code);
            // Both an empty code and the literal text "null" are rejected; for example, a URI with
            // code=null requests no token.
            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                FitbitUtils.getToken(code, this);
            }

        }
    }

    @Override
    public void onGetToken(FitbitToken token) {
        // The token is tied to syncFitbitUserName. After an authorization started from
        // onTokenExpired, this is the user of the expired token.
        fitbitInfo = FitbitUtils.token2Info(token, syncFitbitUserName);
        Log.i(TAG, "onGetToken: FitbitToken " + token);
        // The sync dialog appears only when isToken returns false for the new info.
        if (!FitbitUtils.isToken(fitbitInfo)) {
            Log.i(TAG, "FitBit onGetToken: showFitbitSyncDialog ----------------------------------- ");
            showFitbitSyncDialog(syncFitbitUserName, fitbitInfo);
        }
    }

    @Override
    public void onRevokeToken(boolean success) {
        // The stored token is cleared whether or not the revocation succeeded.
        FitbitUtils.clearFitbitToken();
    }

    @Override
    public void onTokenExpired() {
        // The new token goes to the user of the expired one.
        syncFitbitUserName = fitbitInfo.getUserName();
        // The old token is cleared before the browser opens, so isToken tests in the meantime
        // treat Fitbit as not authorized.
        FitbitUtils.clearFitbitToken();
        toFitbitAuth();
    }

    /**
     * 断开时的处理
     */
    private void startTimer() {

        // An existing timer is reused; it is started with 120 and this activity as its listener.
        if (timer == null) {
            timer = new MyCountTimer(120, this);
        }

        timer.start();
    }

    /**
     * The timer is cancelled and set to null, so the next startTimer builds a new one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCountChanged(int time) {
        L.e(TAG, "count = " + time);
    }

    @Override
    public void onTimerFinish() {
        // When the timer finishes, the scale is disconnected, but only if a binder exists and
        // reports a connection.
        if (binder != null && binder.isConnected()) {
            binder.disconnect();
        }
    }


    private void initData(Bundle savedInstanceState) {

        fm = getSupportFragmentManager();
        // The tags must match the ones toFrag adds with, which is getClass().toString(), for
        // example "class com.raltazo.iweight.fragment.RecordFragment". If they differ, restored
        // fragments are duplicated.
        if (savedInstanceState != null) {
            homeAdultFragment = (HomeAdultFragment) fm.findFragmentByTag(HomeAdultFragment.class.toString());
            homeBabyFragment = (HomeBabyFragment) fm.findFragmentByTag(HomeBabyFragment.class.toString());
            recordFragment = (RecordFragment) fm.findFragmentByTag(RecordFragment.class.toString());
            communityFragment = (CommunityFragment) fm.findFragmentByTag(CommunityFragment.class.toString());
            myFragment = (MyFragment) fm.findFragmentByTag(MyFragment.class.toString());
            visitorFragment = (VisitorFragment) fm.findFragmentByTag(VisitorFragment.class.toString());
            // After recreation the fragments come back from the fragment manager by tag, and users
            // are loaded again from the database.
            initUsers();
        } else {
            Intent intent = getIntent();
            // Only Configs.REQUEST_CODE_TRY is handled; any other request code leaves users
            // unloaded and currentUser null.
            if (intent.hasExtra("REQUEST_CODE")) {
                int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
                switch (requestCode) {
                    case Configs.REQUEST_CODE_TRY:
                        UserInfo currentUserInfo = intent.getParcelableExtra("USER_INFO");
                        visitorFragment = VisitorFragment.newInstance(currentUserInfo);
                        isVisitorTry = true;
                        WriteLogHandler.getInstance().writeLog("MainActivity：体验一下");
                        break;

                }

            } else {
                isVisitorTry = false;
                initUsers();
            }
        }
        // Reports a granted privacy policy to MobSDK before any of its features are used.
        MobSDK.submitPolicyGrantResult(true, null);
        try {
            Intent intent = new Intent(this, InfosUpAndDownService.class);
            // startService can throw IllegalStateException when the app may not start a background
            // service; the error is only printed and the activity continues.
            startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a product page from the device locale: English picks by country (US, CA and GB each
     * have a page, and other countries get the default), Italian, Spanish and German each have
     * their own page, and any other language gets the default. Example: de_AT opens the German
     * page whatever the country.
     */
    final void gotoLearnMore() {
        Uri uri;
        Locale loc = MainActivity.this.getResources().getConfiguration().locale;
        String lan = loc.getLanguage().toUpperCase();
        String Cou = loc.getCountry().toUpperCase();
        uri = Uri.parse("https://store.example/pages/product-info");
        if (lan.startsWith("EN")) {
            if (Cou.startsWith("US")) {
                uri = Uri.parse("https://store.example/pages/product-info");
            } else if (Cou.startsWith("CA")) {
                uri = Uri.parse("https://ca.store.example/pages/product-info");
            } else if (Cou.startsWith("GB")) {
                uri = Uri.parse("https://uk.store.example/pages/product-info");
            } else {
                uri = Uri.parse("https://store.example/pages/product-info");
            }
        } else if (lan.startsWith("IT")) {//意大利
            uri = Uri.parse("https://it.store.example/pages/product-info");
        } else if (lan.startsWith("ES")) {//西班牙
            uri = Uri.parse("https://es.store.example/pages/product-info");
        } else if (lan.startsWith("DE")) {//德国
            uri = Uri.parse("https://store-de.example/pages/product-info");
        } else {
            uri = Uri.parse("https://store.example/pages/product-info");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(intent);
    }

    private void initUsers() {
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        emailAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        String userName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        int defaultWeightUnit = (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0);
        // The default weight unit is written to the database even when no login address is stored.
        usersSQLiteDAO.updateWeightUnit(emailAddress, defaultWeightUnit);
        // Both a login address and a current user name are needed; when either is missing,
        // currentUser and userInfoList stay null.
        if (!TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(userName)) {

            CrashReport.setUserId(emailAddress);
            userInfoList = new ArrayList<>();
            //初始化用户列表 获取全部的用户和当前选中的用户
            List<UserInfo> list = usersSQLiteDAO.getUserList(emailAddress);
            userInfoList.addAll(list);
            currentUser = DataUtils.getUserByName(userName, emailAddress, userInfoList);
            // 从用户列表中查询是否存在孕妇模式
            boolean preg = (boolean) SPUtils.get(this, "PREGNANCY_MODE", false);
            if (!preg) {
                for (UserInfo info :
                        userInfoList) {
                    if (info.getRole() == Configs.USER_MODE_PREGNANCY) {
                        SPUtils.put(this, "PREGNANCY_MODE", true);
                        WriteLogHandler.getInstance().writeLog("MainActivity：用户列表中包含孕妇模式");
                        break;
                    }
                }

            }
        }

    }

    private void initViews() {
        setContentView(R.layout.activity_main_new);
        // The bind must follow setContentView, or mainNav would still be null.
        ButterKnife.bind(this);
        if (isVisitorTry) {
            //进入体验模式
            changToVisitor(null);
        } else {
            // The listener is attached later in setEvents, so this selection fires no callback and
            // the home fragment is shown directly below.
            mainNav.setSelectedItemId(R.id.nav_home);
            isBabyMode = DataUtils.isBaby(currentUser);

            changeToHomeFrag();
        }
    }

    private void setEvents() {
        mainNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                item.setChecked(true);
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        changeToHomeFrag();
                        break;
                    case R.id.nav_record:
                        if (recordFragment == null) {
                            recordFragment = RecordFragment.newInstance(getString(R.string.history));
                        }
                        toFrag(recordFragment);
                        break;
                    case R.id.nav_community:
                        if (communityFragment == null) {
                            communityFragment = CommunityFragment.newInstance("");
                        }
                        toFrag(communityFragment);
                        break;
                    case R.id.nav_my:
                        if (myFragment == null) {
                            myFragment = MyFragment.newInstance(getString(R.string.nav_my));
                        }
                        toFrag(myFragment);
                        break;
                }
                // Returning false tells BottomNavigationView not to select the item itself; the
                // setChecked call above marks it instead.
                return false;
            }
        });
    }


    public void toFrag(Fragment fragment) {
        L.i(TAG, "Fragment:" + fragment.toString());
        if (currentFragment != fragment) {
            FragmentTransaction beginTransaction = fm.beginTransaction();

            // 游客模式下隐藏导航栏
            if (fragment instanceof VisitorFragment) {
                // The navigation bar is hidden only while the visitor fragment is shown and comes
                // back for any other fragment.
                mainNav.setVisibility(View.GONE);
            } else {
                mainNav.setVisibility(View.VISIBLE);
            }
            // 每次切换Fragment时，都将对应实现接口的fragment回调对象指定给
            if (fragment instanceof BaseHomeFragment) {
                // The cast needs every BaseHomeFragment subclass to implement
                // MainActToHomeFragImpl; otherwise it throws ClassCastException.
                impl = (MainActToHomeFragImpl) fragment;
            }
            // The target is hidden along with the others and then shown again or added, so exactly
            // one tracked fragment stays visible.
            hideAllFrag(beginTransaction);
            if (!fragment.isAdded()) {
                // The tag is getClass().toString(), the same string initData looks up after
                // recreation; commitAllowingStateLoss lets the switch happen after the state is
                // saved, and the change is lost if the activity is then destroyed.
                beginTransaction.add(R.id.fl_frag_content, fragment, fragment.getClass().toString()).commitAllowingStateLoss();
            } else {
                beginTransaction.show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    private void hideAllFrag(FragmentTransaction beginTransaction) {
        // A fragment that was never added is skipped, because hiding a fragment that is not in the
        // manager would fail.
        if (homeAdultFragment != null && homeAdultFragment.isAdded()) {
            beginTransaction.hide(homeAdultFragment);
        }
        if (homeBabyFragment != null && homeBabyFragment.isAdded()) {
            beginTransaction.hide(homeBabyFragment);
        }
        if (visitorFragment != null && visitorFragment.isAdded()) {
            beginTransaction.hide(visitorFragment);
        }

        if (recordFragment != null && recordFragment.isAdded()) {
            beginTransaction.hide(recordFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            beginTransaction.hide(communityFragment);
        }
        if (myFragment != null && myFragment.isAdded()) {
            beginTransaction.hide(myFragment);
        }
    }

    @Override
    public void changeBabyMode(boolean isBabyMode) {
        this.isBabyMode = isBabyMode;
        changeToHomeFrag();
    }

    @Override
    public void userChanged(UserInfo info, boolean isChangeHome) {
        // Without a login address (try mode), the user change is ignored.
        if (!TextUtils.isEmpty(emailAddress)) {
            userInfoList = usersSQLiteDAO.getUserList(emailAddress);
            currentUser = info;
            isBabyMode = DataUtils.isBaby(info);
            if (isChangeHome) changeToHomeFrag();
        }

    }

    private void changeToHomeFrag() {
        // The DID is read again on each call, because onGetDID may have cached a new one since
        // onCreate.
        int did = Integer.parseInt(String.valueOf(SPUtils.get(this, "SP_DID", "0")));
        // In visitor mode nothing is switched; the visitor fragment stays on screen.
        if (mVisitor) {
            WriteLogHandler.getInstance().writeLog("当前是试用模式");

        } else if (did == BleConfig.TWO_USERS_DID) {
            WriteLogHandler.getInstance().writeLog("当前是常规模式1");
            if (homeAdultFragment == null) {
                homeAdultFragment = HomeAdultFragment.newInstance("");
            }
            toFrag(homeAdultFragment);
        } else if (isBabyMode) {
            WriteLogHandler.getInstance().writeLog("当前是抱婴模式");
            if (homeBabyFragment == null) {
                homeBabyFragment = HomeBabyFragment.newInstance("");
            }
            toFrag(homeBabyFragment);
        } else {
            WriteLogHandler.getInstance().writeLog("当前是常规模式2");
            if (homeAdultFragment == null) {
                homeAdultFragment = HomeAdultFragment.newInstance("");
            }
            toFrag(homeAdultFragment);
        }
    }

    @Override
    protected void onError(final String message, final int errorCode) {
        super.onError(message, errorCode);
        // errorCode -99 is logged as BLE data text; every other code is logged as a scale
        // connection error with its message.
        if (-99 == errorCode) {
            WriteLogHandler.getInstance().writeLog("ble数据:" + message);
        } else {
            WriteLogHandler.getInstance()
                           .writeLog("与秤连接发生错误code:" + errorCode + " msg:" + message);
        }
    }

    @Override
    protected void onGetWeightData(WeiData data) {
        super.onGetWeightData(data);
        // Every scale callback below is passed on only after some home fragment has been shown
        // through toFrag; before that it goes no further than the base class.
        if (impl != null){
            impl.onGetWeightData(data);
        }
    }

    @Override
    protected void onGetSettingStatus(int reslute) {
        super.onGetSettingStatus(reslute);
        if (impl != null){
            impl.onGetSettingStatus(reslute);
        }
    }

    @Override
    protected void onGetResult(int errorCode, String errorMsg) {
        super.onGetResult(errorCode, errorMsg);
        if (impl != null){
            impl.onGetResult(errorCode, errorMsg);
        }
    }

    @Override
    protected void onGetFatData(boolean AdcIsChange, FatData fatData) {
        super.onGetFatData(AdcIsChange, fatData);
        if (impl != null){
            impl.onGetFatData(AdcIsChange, fatData);
        }
    }

    /**
     * 返回的体脂数据超时
     *
     * @param weightData
     */
    @Override
    protected void onGetFatDataErr(FatData weightData) {
        super.onGetFatDataErr(weightData);
        WriteLogHandler.getInstance()
                       .writeLog("秤返回的体脂数据超时:" + weightData.toString());
        if (impl != null){
            impl.onGetFatDataErr(weightData);
        }
        // 提示电量异常
        mHandler.postDelayed(() -> {
            // The hint waits 2000 ms and can outlast the activity, so it is shown only if the
            // activity still exists.
            if (!isDestroyed()) {
                MigrateHintDialogFragment.newInstance()
                                      .setTitle(getString(R.string.default_label),
                                              View.VISIBLE)
                                      .setContent(getString(R.string.abnormal_battery_tip_txt), true)
                                      .setCancelBlank(true)
                                      .setOk("", View.VISIBLE)
                                      .show(getSupportFragmentManager());
            }
        }, 2000);

    }

    @Override
    protected void onGetAuthData(byte[] key, byte[] iv, byte[] codeAndVer, boolean isSave) {
        // Only the base class handles the auth data; nothing is passed to the fragments.
        super.onGetAuthData(key, iv, codeAndVer, isSave);
    }


    @Override
    protected void onGetDID(int did) {
        WriteLogHandler.getInstance().writeLog("获取的did=" + did);
        // The read failed, so the cached DID is used instead, and the put below writes that same
        // value back unchanged.
        if (did == -1) {
            // 读取失败
            did = Integer.parseInt(
                    String.valueOf(SPUtils.get(this, "SP_DID", "0")));
            L.i(TAG, "did获取超时,使用旧的did:" + did);
        }
        //缓存到本地
        SPUtils.put(this, "SP_DID",
                did + "");
        //首次缓存孕妇模式
        boolean preg = (boolean) SPUtils.get(this, "PREGNANCY_MODE", false);
        // The pregnancy flag is set from the DID only while it is still false, so a true value set
        // earlier is never reset here.
        if (!preg) {
            SPUtils.put(this, "PREGNANCY_MODE", (BleConfig.PREGNANCY_MODE_DID == did));
        }
        // The home fragment is rechecked because a new DID can switch between the two-user, baby
        // and adult homes.
        changeToHomeFrag();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen stops any pending disconnect timer.
        cancelTimer();
        if (binder == null) {
            bindService("");
        }
        // The cast assumes SP_DID is stored as a String, as onGetDID and onCreate do.
        int did = Integer.parseInt((String) SPUtils.get(this, "SP_DID", "0"));
        // A DID is requested from the scale only when none is cached (0) and a connection is up.
        if (did == 0 && binder != null && binder.isConnected()) {
            binder.queryDID();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onServiceBound(final WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }

    @Override
    protected void getAicareDevice(BroadData broadData) {
        super.getAicareDevice(broadData);
        if (impl != null){
            impl.onGetAicareDevice(broadData);
        }
    }

    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {
        super.onGetDecimalInfo(decInfo);
        if (impl != null){
            impl.onGetDecimalInfo(decInfo);
        }
    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        super.onGetAlgorithmInfo(algorithmInfo);
        if (impl != null){
            impl.onGetAlgorithmInfo(algorithmInfo);
        }
    }

    @Override
    protected void onGetMode(boolean mode) {
        super.onGetMode(mode);
        if (impl != null){
            impl.onGetMode(mode);
        }
    }

    @Override
    protected void onStateChanged(final String address, final int state, final boolean isClear) {
        super.onStateChanged(address, state, isClear);
        // State 1004 with a known device name stores that name, and also sends it with RequestTask
        // when the network is up; state 1000 cancels the disconnect timer.
        if (state == 1004) {
            if (binder != null) {
                if (!TextUtils.isEmpty(binder.getDeviceName())) {
                    SPUtils.put(this, StringConstant.SP_DeviceName, binder.getDeviceName());
                    if (NetUtils.isConnected(this)) {
                        new RequestTask(this, binder.getDeviceName()).execute();
                    }
                }
            }
        } else if (state == 1000) {
            // 重置标志位
            cancelTimer();
        }
        // Fragments receive every state change after the local handling above.
        if (impl != null){
            impl.onStateChanged(address, state, isClear);
        }

    }

    @Override
    protected void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        // Bluetooth turning off cancels the timer, since there is then no connection left for it
        // to drop.
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            cancelTimer();
        }
        if (impl != null){
            impl.onBluetoothStateChanged(state);
        }
    }

    @Override
    public boolean isBleEnable() {
        return isBLEEnabled();
    }

    @Override
    public void showBleDialog() {
        showBLEDialog();
    }


    @Override
    public void startLeScan() {
        // Waits 100 ms on the calling thread's looper, then checks Bluetooth permissions and scans
        // only when they are granted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckBluetoothPermissionUtils(MainActivity.this).checkPermissions(new OnPermissionListener() {
                    @Override
                    public void onPermissionsSuccess(String[] permissions) {
                        startScan();
                    }

                });
            }
        }, 100);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 10003 is the location request (see showDialogs); the scan is retried only when fine
        // location is among the granted permissions.
        if (requestCode == 10003 && perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
            startLeScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial of the location (10003) or storage (10000) request shows the matching
        // explanation dialog again.
        if (requestCode == 10003 || requestCode == 10000) {
            showDialogs(requestCode);
        }
    }

    @Override
    public void cancel(int requestCode) {
        super.cancel(requestCode);
        // For any code except 10000, the dialog is shown again while fine location is still
        // missing, but showDialogs acts only on 10003.
        if (requestCode != 10000 && !EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            showDialogs(requestCode);
        }
    }

    private void showDialogs(int requestCode) {
        if (requestCode == 10003) {
            showPermissionDialog(getString(R.string.request_permission_location),
                    10003,
                    false);
        } else if (requestCode == 10000) {
            showPermissionDialog(getString(R.string.request_permission_storage),
                    10000,
                    false);
        }
    }

    @Override
    public void stopLeScan() {
        stopScan();
    }

    @Override
    public void syncUser(User user) {
        if (binder != null && user != null) {
            binder.syncUser(user);
        }
    }

    @Override
    public void syncHistory() {
        if (binder != null) {
            binder.syncHistory();
        }
    }

    @Override
    public void syncUserList(List<User> userArrayList) {
        // A null or empty list is never sent; exceptions from the binder are logged and not thrown
        // further.
        if (binder != null && userArrayList != null && userArrayList.size() != 0) {
            try {
                binder.syncUserList(userArrayList);
            } catch (Exception e) {
                Log.e("syncUserList", e.toString());
            }
        }
    }

    @Override
    public void syncUnit(byte unit) {
        if (binder != null) {
            binder.syncUnit(unit);
        }
    }

    @Override
    public void syncDate() {
        if (binder != null) {
            binder.syncDate();
        }
    }

    @Override
    public void setMode(int mode) {
        if (binder != null) {
            binder.setMode(mode);
        }
    }

    @Override
    public void getDecimalInfo() {
        if (binder != null) {
            binder.getDecimalInfo();
        }
    }

    @Override
    public void changToVisitor(UserInfo visitor) {
        mVisitor = true;
        L.i(TAG, "打开游客模式");
        // A new visitor fragment is built when none exists or a visitor is given; a null visitor
        // keeps the existing fragment.
        if (visitorFragment == null || visitor != null) {
            visitorFragment = VisitorFragment.newInstance(visitor);
        }
        toFrag(visitorFragment);
    }

    @Override
    public void closeVisitor(boolean toHome) {
        L.i(TAG, "关闭游客模式");
        mVisitor = false;
        // Closing visitor mode either returns to the matching home fragment or, when toHome is
        // false, ends the activity.
        if (toHome) {
            changeToHomeFrag();
        } else {
            finish();
        }
    }

    @Override
    public void connectDevice(String mac) {
        if (currentUser != null) {
            GoogleAnalyticsUtil.addConnectDeviceEvent(currentUser.getEmail());
        }
        WriteLogHandler.getInstance().writeLog("当前连接的设备mac:" + mac);
        startConnect(mac);
    }

    @Override
    public boolean isConnect() {
        return binder != null && binder.isConnected();
    }

    @Override
    public int getConnectState() {
        if (binder != null) {
            return binder.getConnectState();
        } else {
            // Without a binder, 1000 is reported, the same state value that makes onStateChanged
            // cancel the timer.
            return 1000;
        }

    }

    @Override
    public void disConnect() {
        if (binder != null) {
            binder.disconnect();
        }
    }


    @Override
    protected void onDestroy() {
        if (isConnect()) {
            binder.disconnect();
        }
        //初始化为HomeAdultFragmentUI展示
        HomeAdultFragment.isBabyMode = false;
        super.onDestroy();
        stopScan();
        if (googleFitUtils != null && googleFitUtils.isConnected()) {
            googleFitUtils.disconnect();
        }
        // Matches the registration in onCreate; the receiver is registered once per activity
        // instance.
        unregisterReceiver(gpsReceiver);

    }

    @Override
    public void logout() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        // The Fitbit token is revoked only when isToken returns false for the stored info; the
        // activity then finishes.
        if (!FitbitUtils.isToken(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), this);
        }
        finish();
    }

    @Override
    public void updateUser(User user) {
        if (binder != null) {
            binder.updateUser(user);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MainActivity", "MainActivity onActivityResult: requestCode " + requestCode + " " +
                "resultCode " + resultCode);
        // For request 10003, fine location is checked again: when still missing the dialog
        // returns, otherwise scanning starts.
        if (requestCode == 10003) {
            if (!EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
                showDialogs(requestCode);
            } else {
                startLeScan();
            }
        }
    }

    /**
     * APP是否切换到后台运行
     *
     * @param isForeground app是否为前台
     */
    @Override
    public void OnAppStatus(boolean isForeground) {
        // Going to the background starts the disconnect timer, and coming back to the foreground
        // cancels it.
        L.i(TAG, "app是否为前台:" + isForeground);
        if (isForeground) {
            cancelTimer();
        } else {
            startTimer();
        }
    }

    /**
     * Callbacks that the activity passes on to the current home fragment; each one mirrors the
     * base-activity callback with the same parameters, and onGetAicareDevice comes from
     * getAicareDevice.
     */
    public interface MainActToHomeFragImpl {

        void onStateChanged(final String address, final int state, final boolean isClear);

        void onGetFatData(boolean AdcIsChange, FatData fatData);

        void onGetWeightData(WeiData weightData);

        void onGetResult(int errorCode, String errorMsg);

        /*
            返回的体脂数据超时
         */
        void onGetFatDataErr(FatData weightData);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetAicareDevice(BroadData broadData);

        void onGetMode(boolean mode);

        void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

        void onGetSettingStatus(int reslute);

        void onBluetoothStateChanged(int state);

    }

    /**
     * 定位开关变化时，关闭权限提示并重新扫描
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only PROVIDERS_CHANGED_ACTION is acted on; any other action delivered to this
            // receiver is ignored.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                hidePermissionDialog();
                startLeScan();
            }
        }
    };

}
