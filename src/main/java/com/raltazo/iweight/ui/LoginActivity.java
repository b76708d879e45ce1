/*
 * Runs one screen that switches between login and registration, with the two text fields and the
 * single action button shared by both. The `mode` field decides the labels, the privacy text, what
 * the password-mode view does and which request the button sends. A horizontal list of third-party
 * platforms starts an authorization whose callbacks are posted as messages back into
 * `handleMessage`. On a successful authorization, `handleMessage` stores the third-party identity
 * in preferences and logs in with it. A broadcast receiver is registered in `onCreate` and
 * unregistered in `onDestroy`, and it closes the screen when the close action arrives.
 */
package com.raltazo.iweight.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.ThirdLoginAdapter;
import com.raltazo.iweight.entity.ThirdInfo;
import com.raltazo.iweight.privacy.NoFocusColorLinkMovementMethod;
import com.raltazo.iweight.privacy.PrivacyUtils;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.base.LocalReceiver;
import com.raltazo.iweight.ui.dialog.NewLoadingDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.Network;
import com.raltazo.iweight.utils.ProductConfig;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.googleFit.GoogleAnalyticsUtil;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PlatformActionListener to receive authorization results, and Handler.Callback so that
 * `UIHandler.sendMessage(msg, this)` routes those results into `handleMessage`.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
    /**
     * Used as the log prefix and also sent as the origin extra when the find-password screen is
     * opened.
     */
    public static String TAG = "LoginActivity";
    @BindView(R.id.tv_regiter)
    TextView tvRegiter;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_login_address)
    EditText etLoginAddress;
    @BindView(R.id.iv_login_clear_address)
    ImageView ivLoginClearAddress;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_login_clear_password)
    ImageView ivLoginClearPassword;
    @BindView(R.id.tv_passwordmode)
    TextView tvPasswordmode;
    @BindView(R.id.view_address)
    View viewAddress;
    @BindView(R.id.view_password)
    View viewPassword;
    @BindView(R.id.btn_login_register)
    Button btnLoginRegister;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    /**
     * No header view is supplied, and `onCreate` also hides the base app bar.
     */
    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }


    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the view comes back unattached and the caller
        // places it.
        return inflater.inflate(R.layout.activity_login, parent, false);
    }

    private int mode = 1;//模式:1,登录;2,注册
    /**
     * Only meaningful in register mode, where the password-mode view toggles masking. It is reset
     * to false when switching from login to register.
     */
    private boolean isShowPassWord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("actzhouqi", TAG + ".onCreate=" + this.toString());
        appbarBaseActivity.setVisibility(View.GONE);
        // Order matters: third-party list first, then listeners and the initial mode labels, then
        // the receiver that `onDestroy` later unregisters.
        initIntent();
        initData();
        initViewsID();
        registerBroadcast();
    }


    private void initData() {
        //隐私条例的初始化
        MobSDK.submitPolicyGrantResult(true, null);

        List<String> list = new ArrayList<>();
        //支持显示的平台
        if (!UtilsSundry.isInChina(this)) {
            list.addAll(ProductConfig.THIRD_INFO);
            //翻转List集合
            Collections.reverse(list);
        } else {
            list.addAll(ProductConfig.THIRD_INFO);
        }
        List<ThirdInfo> thirdInfos = new ArrayList<>();
        for (String name : list) {
            // The icon is looked up by name in mipmap, e.g. "Facebook" becomes ic_third_facebook.
            // `getIdentifier` yields 0 when no such resource exists.
            thirdInfos.add(new ThirdInfo(name, getResources().getIdentifier("ic_third_" + name.toLowerCase(), "mipmap", getPackageName())));
        }
        RecyclerView rvThird = findViewById(R.id.rv_login_third);
        rvThird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each tap builds a new Platform for that name with this activity as its listener. The
        // outcome arrives in `onComplete`, `onError` or `onCancel`.
        rvThird.setAdapter(new ThirdLoginAdapter(thirdInfos, info -> {
            Platform platform = new Platform(info.getName());
            platform.setPlatformActionListener(this);
            platform.authorize();
        }));
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(StringConstant.IT_ACTSkip_FaQiZhe)) {
            intent.getStringExtra(StringConstant.IT_ACTSkip_FaQiZhe);
        }
    }

    MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Registered with the activity context, so it must be removed in `onDestroy`, which assumes
     * this ran in `onCreate`.
     */
    private void registerBroadcast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringConstant.closeLoginAndRstUI);
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void initViewsID() {
        viewAddress = findViewById(R.id.view_address);
        viewPassword = findViewById(R.id.view_password);
        // Focus swaps the underline under each field between the white and white_30 drawables.
        etLoginAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    viewAddress.setBackground(getResources().getDrawable(R.drawable.white));
                } else {
                    viewAddress.setBackground(getResources().getDrawable(R.drawable.white_30));
                }
            }
        });
        etLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    viewPassword.setBackground(getResources().getDrawable(R.drawable.white));
                } else {
                    viewPassword.setBackground(getResources().getDrawable(R.drawable.white_30));
                }
            }
        });
        // A single watcher serves both fields and rechecks both of them on every edit.
        etLoginAddress.addTextChangedListener(mTextWatcher);
        etLoginPassword.addTextChangedListener(mTextWatcher);
        tvLogin = (TextView) findViewById(R.id.tv_login);

        tvPrivacy.setMovementMethod(NoFocusColorLinkMovementMethod.getInstance());
        if (TextUtils.equals("com.raltazo.aislim", "aicare.net.cn.youji") ||
                TextUtils.equals("com.raltazo.aislim", "aicare.net.cn.deikfit")) {
            tvPrivacy.setVisibility(View.GONE);
        }
        // Applies the starting mode 1 so the labels and the privacy text are set before the first
        // interaction.
        setLoginOrRegState();
    }

    /**
     * Highlights the active tab, relabels the button and rebuilds the clickable privacy text from
     * the matching string. Any mode other than 1 or 2 leaves the views unchanged.
     */
    private void setLoginOrRegState() {
        if (mode == 1) {
            tvLogin.setTextColor(getResources().getColor(R.color.white));
            tvRegiter.setTextColor(getResources().getColor(R.color.white_30));
            btnLoginRegister.setText(R.string.login);
            String privacyString = PrivacyUtils.getPrivacyString(this, getString(R.string.login_privacy));
            tvPrivacy.setText(PrivacyUtils.getPrivacySpan(privacyString, R.color.white));
        } else if (mode == 2) {
            tvLogin.setTextColor(getResources().getColor(R.color.white_30));
            tvRegiter.setTextColor(getResources().getColor(R.color.white));
            btnLoginRegister.setText(R.string.register);
            String privacyString = PrivacyUtils.getPrivacyString(this, getString(R.string.register_privacy));
            tvPrivacy.setText(PrivacyUtils.getPrivacySpan(privacyString, R.color.white));
        }
    }


    @OnClick({R.id.tv_regiter, R.id.tv_login, R.id.iv_login_clear_address, R.id.tv_passwordmode,
            R.id.iv_login_clear_password, R.id.btn_login_register, R.id.tv_login_attempt})
    void onClick(View view) {
        // All seven bound ids arrive here through the binding's click listeners.
        switch (view.getId()) {
            case R.id.tv_regiter:
                // Coming from login, both fields are cleared and the eye icon and flag are reset
                // to hidden. Tapping while already in register mode keeps the typed text.
                if (mode == 1) {
                    if (etLoginAddress != null) {
                        etLoginAddress.setText("");
                    }
                    if (etLoginPassword != null) {
                        etLoginPassword.setText("");
                    }
                    if (tvPasswordmode != null) {
                        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
                    }
                    isShowPassWord = false;
                }
                mode = 2;
                setLoginOrRegState();
                break;
            case R.id.tv_login:
                // Fields are cleared only when leaving register mode. Masking and the
                // forgot-password icon are always restored, because in login mode this view opens
                // password recovery instead of toggling visibility.
                if (mode == 2) {
                    if (etLoginAddress != null) {
                        etLoginAddress.setText("");
                    }
                    if (etLoginPassword != null) {
                        etLoginPassword.setText("");
                    }
                }
                mode = 1;
                if (etLoginPassword != null) {
                    etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (tvPasswordmode != null) {
                    tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.forgetpassword));
                }
                setLoginOrRegState();
                break;
            case R.id.iv_login_clear_address:
                etLoginAddress.setText("");
                break;
            case R.id.iv_login_clear_password:
                etLoginPassword.setText("");
                break;
            case R.id.btn_login_register:
                if (mode == 1) {
                    String address = etLoginAddress.getText().toString().trim();
                    // Sends the trimmed address and password with kind 1. Third-party login in
                    // `handleMessage` passes 6 with an empty password instead.
                    Network.login(this, address, etLoginPassword.getText().toString().trim(), R.string.is_logging, 1);
                    // The analytics event is recorded right after the request call, not upon its
                    // result.
                    GoogleAnalyticsUtil.addLoginEvent(address);
                } else if (mode == 2) {
                    String address = etLoginAddress.getText().toString().trim();
                    String password = etLoginPassword.getText().toString().trim();
                    //第二次输入的密码没传入
                    register(address, password, password);
                    GoogleAnalyticsUtil.addRegisterEvent(address);
                }
                break;
            case R.id.tv_login_attempt:
                Intent intent = new Intent(this, AddVisitorActivity.class);
                // The code travels as an ordinary extra, since the activity is started without
                // requesting a result.
                intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_TRY);
                startActivity(intent);
                break;
            case R.id.tv_passwordmode:
                // In login mode this view links to password recovery; in register mode it toggles
                // password visibility.
                if (mode == 1) {
                    Intent intentFindPassWord = new Intent(this, FindPassWordActivity.class);
                    intentFindPassWord.putExtra(StringConstant.IT_ACTSkip_FaQiZhe, TAG);
                    intentFindPassWord.putExtra(StringConstant.IT_ACTSkip_Type, StringConstant.IT_Type_findpwd);
                    startActivity(intentFindPassWord);
                } else if (mode == 2) {
                    if (isShowPassWord == true) {
                        isShowPassWord = false;
                        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
                        etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        isShowPassWord = true;
                        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_showpassword));
                        etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    etLoginPassword.postInvalidate();
                    //切换后将EditText光标置于末尾
                    CharSequence charSequence = etLoginPassword.getText();
                    if (!TextUtils.isEmpty(charSequence)) {
                        // The cast holds because an EditText's text is an Editable, which is
                        // Spannable. An empty field is skipped because the caret already sits at
                        // 0.
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
        }
    }


    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clear icons use INVISIBLE rather than GONE so the layout keeps their space when a
            // field is empty.
            if (!etLoginAddress.getText().toString().equals("")) {
                ivLoginClearAddress.setVisibility(View.VISIBLE);
            } else {
                ivLoginClearAddress.setVisibility(View.INVISIBLE);
            }
            if (!etLoginPassword.getText().toString().equals("")) {
                ivLoginClearPassword.setVisibility(View.VISIBLE);
            } else {
                ivLoginClearPassword.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        L.i("actzhouqi", TAG + ".onResume=" + this.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any loading dialog when another screen covers this one.
        hideLoadingDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i("actzhouqi", TAG + ".onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i("actzhouqi", TAG + ".onDestroy");
        unregisterReceiver(myBroadcastReceiver);
    }


    @Override
    public void onCancel(Platform platform, int action) {
        L.e("sharesdk", "onCancel");
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = MSG_CANCEL_NOTIFY;
        msg.arg2 = action;
        msg.obj = platform;
        // arg1 is 3 here, the value of MSG_CANCEL_NOTIFY, which the inner switch of
        // `handleMessage` reads as a cancel. The platform goes in obj.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        L.e("sharesdk", "onComplete");
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        // arg1 1 marks success, and `handleMessage` casts obj back to Platform to read the stored
        // user data.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        L.e("sharesdk", "onError");
        L.e("onError", "action = " + action);
        L.e("onError", "throwable = " + throwable.getMessage());
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // On error, obj carries the Throwable rather than the platform, and the handler picks its
        // message from the exception's class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reapplies the app language before any toast text is resolved.
        LocalReceiver.setDefaultLanguage(this,"");
        switch (msg.what) {
            case MSG_TOAST: {
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_ACTION_CALLBACK: {
                //取消弹出的菊花
                hideLoadingDialog();
                //arg1: 1表示completed，2表示error，3表示cancel
                switch (msg.arg1) {
                    //获取到信息模式
                    case 1: {
                        // On success, the id, name, icon path and platform name are saved under
                        // four preference keys. A login then follows with the third-party user id
                        // as account, an empty password and kind 6.
                        T.showShort(this, R.string.Auth_suc);
                        Platform platform = (Platform) msg.obj;
                        L.e("sharesdk", "exportData: " + platform.getDb().exportData());
                        String platformName = platform.getName();
                        L.e("sharesdk", "platform.name=" + platformName);
                        String use_id = platform.getDb().getUserId();
                        String use_name = platform.getDb().getUserName();
                        L.e("sharesdk", "use_id = " + use_id);
                        L.e("sharesdk", "use_name = " + use_name);
                        L.e("sharesdk", "use_icon = " + platform.getDb().getUserIcon());
                        SPUtils.put(this, "thirdUserid", use_id);
                        SPUtils.put(this, "thirdUserName", use_name);
                        SPUtils.put(this, "thirdUserIconPath", platform.getDb().getUserIcon());
                        SPUtils.put(this, "THIRD_TYPE_NAME", platformName);
                        Network.login(this, "" + use_id, "", R.string.is_logging, 6);
                        break;
                    }
                    case 2: {
                        // Matching is by simple class name, e.g. a
                        // WechatTimelineNotSupportedException takes the same branch as a missing
                        // client. Any other exception falls through to the generic failure
                        // message.
                        String name = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(name) || "WechatTimelineNotSupportedException".equals(name)) {
                            //微信客户端不存在,微信朋友圈不可用
                            T.showShort(this, R.string.wechat_client_inavailable);
                        } else if ("QQClientNotExistException".equals(name)) {
                            //QQ客户端不存在
                            T.showShort(this, R.string.qq_client_inavailable);
                        } else {
                            T.showShort(this, R.string.Auth_failed);
                        }
                        break;
                    }
                    case 3: {
                        T.showShort(this, R.string.Cancel_auth);
                        break;
                    }
                }
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                //显示移除通知栏
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        // Always returns false after handling.
        return false;
    }


    /**
     * Checks connectivity first and returns early when offline. It then tests, in order, empty
     * email, invalid email, empty password, empty confirmation and mismatch, and shows only the
     * first failure. For example, an empty email with an empty password reports only the email.
     * When every check passes, the registration dialog receives the email, the password, the
     * random code and kind 2.
     */
    private void register(String userEmail, String password, String pwdTest) {

        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.network_not_available);
            return;
        }
        //生成随机验证码
        String message_code = MatchTools.getRandom();

        if ("".equals(userEmail)) {
            T.showShort(this, R.string.email_is_null);
        } else if (!MatchTools.isEmail(userEmail)) {
            T.showShort(this, R.string.email_error);
        } else if ("".equals(password)) {
            T.showShort(this, R.string.pwd_is_null);
        } else if ("".equals(pwdTest)) {
            T.showShort(this, R.string.query_pwd_is_null);
        } else if (!password.equals(pwdTest)) {
            T.showShort(this, R.string.pwd_not_fit);
        } else {
            new NewLoadingDialog(this, R.style.MyDialog, R.string.is_regstering, userEmail, password, message_code,
                    2).show();
        }


    }


    /**
     * Finishes the activity when the close action arrives; the action is checked again even though
     * the filter already limits it.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringConstant.closeLoginAndRstUI.equals(action)) {
                LoginActivity.this.finish();
            }
        }
    }

    /**
     * `what` codes read by `handleMessage`. MSG_CANCEL_NOTIFY's value 3 also serves as the cancel
     * code in `onCancel`'s arg1.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
}
