/*
 * Adds one row per given user to a container in the shared Fit layout, showing the user's photo
 * and name, with the selected user's name in the theme colour. Tapping a row closes the dialog and
 * passes the type and that user's name to the listener. The OK button is hidden, so the only other
 * way out is cancel, which just closes. The title names the service chosen by type.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

import java.util.List;

/**
 * The users to choose from for Google Fit (type 0) or Fitbit (type 1), the chosen one highlighted;
 * a tap on a user reports it.
 */
public class FitChangeUserDialog extends BaseDialog {

    /**
     * Handed back unchanged in the callback so the listener knows which service the choice belongs
     * to.
     */
    private int type;
    private List<FitUser> users;
    private OnUserChangedListener listener;

    public FitChangeUserDialog(Context context, int type, List<FitUser> users, OnUserChangedListener listener) {
        super(context);
        this.type = type;
        this.users = users;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit);
        // Any type other than 1 is shown as Google Fit.
        String fit = getContext().getString(type == 1 ? R.string.fitbit : R.string.google_fit);
        ((TextView) findViewById(R.id.tv_fit_tips)).setText(getContext().getString(R.string.fit_choose_user, fit));
        ViewGroup llUsers = findViewById(R.id.ll_fit_users);
        for (final FitUser user : users) {
            // Inflated with the container as parent so it gets its layout params, but not
            // attached; the row is added at the end of the loop.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_user_list, llUsers, false);
            ((ImageView) row.findViewById(R.id.iv_user_list_item)).setImageBitmap(user.getUserPhoto());
            TextView name = row.findViewById(R.id.tv_user_list_item);
            name.setText(user.getUserName());
            // Unselected names keep the layout's colour. The rows are built fresh in onCreate, so
            // no colour has to be reset.
            if (user.isSelected()) {
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the dialog is already closing when the
                    // listener runs.
                    dismiss();
                    listener.onUserChanged(type, user.getUserName());
                }
            });
            llUsers.addView(row);
        }
        // Hidden because a choice is made by tapping a row.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnUserChangedListener {
        void onUserChanged(int type, String userName);
    }
}
