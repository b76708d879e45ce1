/*
 * Shows a message naming the service and the user whose weighings would be sent, then leaves the
 * decision to a listener. OK calls queryUser with that user. The cancel button becomes a
 * change-user button that calls changeUser, or with a single user it only closes. The user shown
 * is fixed in the constructor; the FitbitInfo constructor only takes the name out of the Fitbit
 * info. It shares its layout with the other Fit dialogs.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * Tells which user's weighings go to Google Fit (type 0) or Fitbit (type 1): the one chosen before,
 * else the current user. OK keeps that user; with more than one user the other button changes it.
 */
public class FitSyncDialog extends BaseDialog {

    private int type;
    private String userName;
    private FitSyncListener listener;
    private boolean singleUser;

    public FitSyncDialog(Context context, int type, String currentUserName, String fitUserName, FitSyncListener listener, boolean singleUser) {
        super(context);
        this.type = type;
        // An empty or null saved name falls back to the current user's name, which is then both
        // shown and reported.
        this.userName = TextUtils.isEmpty(fitUserName) ? currentUserName : fitUserName;
        this.listener = listener;
        this.singleUser = singleUser;
    }

    public FitSyncDialog(Context context, int type, String currentUserName, FitbitInfo fitbitInfo, FitSyncListener listener, boolean singleUser) {
        // fitbitInfo must not be null. Its user name goes through the same fallback as a plain
        // name.
        this(context, type, currentUserName, fitbitInfo.getUserName(), listener, singleUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit);
        String fit = getContext().getString(type == 1 ? R.string.fitbit : R.string.google_fit);
        ((TextView) findViewById(R.id.tv_fit_tips)).setText(getContext().getString(R.string.fit_sync_tips, fit, userName));
        Button btnCancel = findViewById(R.id.btn_cancel);
        // Only relabelled when there are several users. With one user the button keeps the
        // layout's text and only closes the dialog.
        if (!singleUser) {
            btnCancel.setText(R.string.fit_change_user);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!singleUser) {
                    // Passes the user that was shown, which the interface names currentUserName.
                    listener.changeUser(type, userName);
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both buttons dismiss first, then report the same user that the message named.
                listener.queryUser(type, userName);
            }
        });
    }

    public interface FitSyncListener {
        void changeUser(int type, String currentUserName);

        void queryUser(int type, String fitUserName);
    }
}
