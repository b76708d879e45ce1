/*
 * login checks the input, shows a LoadingDialog that cannot be cancelled, and asks
 * VolleyConnectServer to log in, passing a listener whose onLogin drives the rest. On success the
 * users are downloaded through UserInfosSQLiteDAO on a new thread. A Handler on the main looper
 * brings the result back, so the dialog, toasts and screen changes run on the UI thread. loggedIn
 * then stores the login and chooses the next screen.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.dialog.LoadingDialog;

import java.util.List;

/**
 * Logs in, by e-mail (type 1) or by a third party's user id (type 6), behind a loading dialog.
 * After the server accepts the account, its users are brought down, the account and a current user
 * are stored, and the main screen opens (the first-user screen when the account has no user); the
 * login screen is then closed by the closeLoginAndRstUI broadcast. A refusal is told in a toast.
 */
public class Network {

    public static void login(final Context context, String account, String pwd, int loadingMsgRes, int loginType) {
        // The checks run in this order and stop at the first failure; login type 6 gets only the
        // network check, and the other checks apply only to type 1.
        if (!NetUtils.isConnected(context)) {
            T.showShort(context, R.string.network_not_available);
            return;
        } else if (loginType == 1 && TextUtils.isEmpty(account)) {
            T.showShort(context, R.string.email_is_null);
            return;
        } else if (loginType == 1 && !MatchTools.isEmail(account)) {
            T.showShort(context, R.string.email_error);
            return;
        } else if (loginType == 1 && TextUtils.isEmpty(pwd)) {
            T.showShort(context, R.string.pwd_is_null);
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(context, loadingMsgRes);
        // Not cancellable, so the user cannot leave while the request or download runs; each path
        // in onLogin dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        OnRegisterAndLoginListener listener = new OnRegisterAndLoginListener() {
            @Override
            public void onRegister(String email, String password, int resultType) {
            }

            @Override
            public void onLogin(final String email, String password, int resultType) {
                if (resultType != VolleyConnectServer.ResultType.TYPE_SUCCESS) {
                    dialog.dismiss();
                    // Not registered and wrong password get their own messages; any other failed
                    // result shows request_failed.
                    T.showShort(context, resultType == VolleyConnectServer.ResultType.TYPE_NOT_REG ? R.string.email_not_registered
                            : resultType == VolleyConnectServer.ResultType.TYPE_PWD_ERROR ? R.string.pwd_error : R.string.request_failed);
                    return;
                }
                // Bound to the main looper whatever thread onLogin runs on, so the posted block
                // may touch the dialog and start activities.
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
                        // Blocking, so it is called off the UI thread; 0 is treated as failure and
                        // any other value as success.
                        final int result = InfosUpAndDown.newDownloadUsersAtLogin(email, context, dao);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (result == 0) {
                                    T.showShort(context, R.string.request_failed);
                                } else {
                                    // The user list is read from the same DAO after the download.
                                    loggedIn(context, email, dao.getUserList(email));
                                }
                            }
                        });
                    }
                }).start();
            }
        };
        // Type 6 sends the account alone; any other type sends the account and the password.
        if (loginType == 6) {
            VolleyConnectServer.loginByThird(account, listener);
        } else {
            VolleyConnectServer.login(account, pwd, listener);
        }
    }

    private static void loggedIn(Context context, String email, List<UserInfo> users) {
        // Stored before the next screen starts, so that screen finds the logged-in account.
        SPUtils.put(context, StringConstant.SP_Login_ADDRESS, email);
        Intent intent;
        // An account with no user yet goes to AddUserActivity, which is told that it comes from
        // login and which account to add to.
        if (users.isEmpty()) {
            intent = new Intent(context, AddUserActivity.class);
            intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_LOGIN_TO_EDIT);
            intent.putExtra("CURRENT_EMAIL", email);
        } else {
            String current = (String) SPUtils.get(context, StringConstant.SP_CurrentUserName, "");
            UserInfo user = DataUtils.getUserByName(current, email, users);
            // When the saved current name gives no user of this account, for example after another
            // account was used, the first user becomes current.
            if (!users.contains(user)) {
                SPUtils.put(context, StringConstant.SP_CurrentUserName, users.get(0).getName());
            }
            intent = new Intent(context, MainActivity.class);
        }
        context.startActivity(intent);
        // Sent after the new screen is started, so the login screen closes behind it.
        context.sendBroadcast(new Intent(StringConstant.closeLoginAndRstUI));
    }
}
