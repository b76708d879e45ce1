/*
 * Confirms logging out of the account with the given email. The title is hidden, the tip text
 * includes the email, and the buttons read cancel and OK. OK notifies the listener, if there is
 * one, and then dismisses; cancel only dismisses.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

public class LogoutDialog extends SetBaseDialog {

    private String email;
    private OnLogoutListener listener;

    public LogoutDialog(Context context, String email, OnLogoutListener listener) {
        super(context);
        this.email = email;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitleGone();
        setTvDialogTips(context.getString(R.string.logout_tips, email));
        setBtnCancelText(R.string.cancel);
        setBtnOkText(R.string.ok);
    }

    @Override
    protected void ok() {
        // A null listener is allowed, and OK then just closes the dialog.
        if (listener != null)
            listener.onLogout();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
