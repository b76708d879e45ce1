package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.utils.Network;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

/**
 * Shown while an account is registered (type 2, the only one the app uses). Once the server has
 * made the account, the new account logs in through {@link Network}; a refusal is told in a toast.
 * The verification code is not used: the server's register call takes none.
 */
public class NewLoadingDialog extends Dialog implements OnRegisterAndLoginListener {

    private final Context context;
    private final String email;
    private final String password;

    public NewLoadingDialog(Context context, int themeResId, int msgResId, String email, String password,
                            String verifyCode, int type) {
        super(context, themeResId);
        this.context = context;
        this.email = email;
        this.password = password;
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(msgResId);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        VolleyConnectServer.register(email, password, this);
    }

    @Override
    public void onRegister(String email, String password, int resultType) {
        dismiss();
        if (resultType == VolleyConnectServer.ResultType.TYPE_SUCCESS) {
            SPUtils.put(context, StringConstant.SP_SHOW_GUIDE, true);
            Network.login(context, email, password, R.string.is_logging, 1);
        } else {
            T.showShort(context, resultType == VolleyConnectServer.ResultType.TYPE_REGISTERED
                    ? R.string.email_registered : R.string.request_failed);
        }
    }

    @Override
    public void onLogin(String email, String password, int resultType) {
    }
}
