/*
 * Binds an ImageView and a TextView of a user list row into the UserListHolder by id. unbind
 * undoes both and leaves this binding unusable.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds the photo and name of a user list row.
 */
public class UserListAdapter$UserListHolder_ViewBinding implements Unbinder {
    private UserListAdapter.UserListHolder target;

    @UiThread
    public UserListAdapter$UserListHolder_ViewBinding(UserListAdapter.UserListHolder target, View source) {
        this.target = target;

        target.ivUserListItem = Utils.findRequiredViewAsType(source, R.id.iv_user_list_item, "field 'ivUserListItem'", ImageView.class);
        target.tvUserListItem = Utils.findRequiredViewAsType(source, R.id.tv_user_list_item, "field 'tvUserListItem'", TextView.class);
    }

    @Override
    public void unbind() {
        UserListAdapter.UserListHolder target = this.target;
        // The holder reference is cleared before its fields, so any call after the first unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserListItem = null;
        target.tvUserListItem = null;
    }
}
