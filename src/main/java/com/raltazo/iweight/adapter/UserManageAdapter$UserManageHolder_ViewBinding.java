/*
 * Stores four views of a user management row in the UserManageHolder: a CircleImageView for the
 * photo, the name TextView, the ConstraintLayout edit area and the CheckBox. Each is found by id
 * and cast by findRequiredViewAsType, which fails naming the field if the view is missing. unbind
 * clears them once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds the photo, name, edit area and current-user check of a user management row.
 */
public class UserManageAdapter$UserManageHolder_ViewBinding implements Unbinder {
    private UserManageAdapter.UserManageHolder target;

    @UiThread
    public UserManageAdapter$UserManageHolder_ViewBinding(UserManageAdapter.UserManageHolder target, View source) {
        this.target = target;

        target.civItemUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_item_user_photo, "field 'civItemUserPhoto'", CircleImageView.class);
        target.tvItemUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_user_name, "field 'tvItemUserName'", TextView.class);
        target.clEditUser = Utils.findRequiredViewAsType(source, R.id.cl_edit_user, "field 'clEditUser'", ConstraintLayout.class);
        target.cbChangeUser = Utils.findRequiredViewAsType(source, R.id.cb_change_user, "field 'cbChangeUser'", CheckBox.class);
    }

    @Override
    public void unbind() {
        UserManageAdapter.UserManageHolder target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civItemUserPhoto = null;
        target.tvItemUserName = null;
        target.clEditUser = null;
        target.cbChangeUser = null;
    }
}
