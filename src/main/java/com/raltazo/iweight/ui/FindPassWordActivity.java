/*
 * Runs a two-step password reset against the server. The first button asks for a code to be sent
 * to the typed address, and the second submits the address, code and new password. Both steps pass
 * checkEmail (network, empty, format) before any request, show a loading dialog while it runs and
 * hide it in both callbacks. Each step turns the returned status into a toast, and only a
 * successful reset closes the screen.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

/**
 * Resets a forgotten password: the server mails a code to the account's address, and that code
 * sets the new password. The server answers code 200 on success, 404 for an unknown address and
 * 400 for a wrong code.
 */
public class FindPassWordActivity extends BaseActivity {
    /**
     * The three inputs are bound once in onCreate and read afresh, trimmed, on each click.
     */
    private EditText etEmail;
    private EditText etCode;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.find_password);
        etEmail = findViewById(R.id.et_find_pwd_email);
        etCode = findViewById(R.id.et_find_pwd_code);
        etPassword = findViewById(R.id.et_find_pwd_password);
        findViewById(R.id.btn_find_pwd_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_find_pwd_reset).setOnClickListener(v -> resetPassword());
    }

    @Override
    protected View initHeaderLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.activity_find_password, viewGroup, false);
    }

    /**
     * Checks in a fixed order and toasts only the first failure: no network, then an empty
     * address, then one MatchTools rejects. Returns true only when all three pass, so callers
     * simply return on false.
     */
    private boolean checkEmail(String email) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.network_not_available);
        } else if (TextUtils.isEmpty(email)) {
            T.showShort(this, R.string.email_is_null);
        } else if (!MatchTools.isEmail(email)) {
            T.showShort(this, R.string.email_error);
        } else {
            return true;
        }
        return false;
    }

    private void sendCode() {
        String email = etEmail.getText().toString().trim();
        if (!checkEmail(email)) {
            return;
        }
        // Each of the two callbacks below hides the dialog again.
        showLoadingDialog(-1);
        VolleyConnectServer.getRestPwdVerifyCode(email, new OnRequestListener() {
            @Override
            public void onRequestSuccess(int code) {
                hideLoadingDialog();
                // Only 200 counts as sent; every other status, not just 404, is reported as an
                // unregistered address.
                T.showShort(FindPassWordActivity.this, code == 200 ? R.string.verify_code_sent : R.string.email_not_registered);
            }

            @Override
            public void onRequestError() {
                hideLoadingDialog();
                // A failed request, as against a server answer, gets the generic failure toast.
                T.showShort(FindPassWordActivity.this, R.string.request_failed);
            }
        });
    }

    /**
     * Validates the address, then the code, then the new password, each with a toast and an early
     * return, so no request goes out with an empty field. Trimming means a password of only spaces
     * counts as empty.
     */
    private void resetPassword() {
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!checkEmail(email)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            T.showShort(this, R.string.verify_code_is_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, R.string.pwd_is_null);
            return;
        }
        showLoadingDialog(-1);
        VolleyConnectServer.restPwd(email, code, password, new OnRequestListener() {
            @Override
            public void onRequestSuccess(int code) {
                hideLoadingDialog();
                if (code == 200) {
                    T.showShort(FindPassWordActivity.this, R.string.reset_pwd_success);
                    // Only success closes the screen; on any failure the fields stay filled for
                    // another try.
                    finish();
                } else {
                    // 404 means an unknown address; every other non-200 status, 400 included, is
                    // shown as a wrong code.
                    T.showShort(FindPassWordActivity.this, code == 404 ? R.string.email_not_registered : R.string.verify_code_error);
                }
            }

            @Override
            public void onRequestError() {
                hideLoadingDialog();
                T.showShort(FindPassWordActivity.this, R.string.request_failed);
            }
        });
    }
}
