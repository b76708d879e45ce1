/*
 * Looks up the photo, name, weight and selection views of a query pop-up row by id and stores them
 * in the ViewHolder. The photo view must be a CircleImageView and the rest TextViews, or
 * findRequiredViewAsType fails naming the field. unbind nulls them and can run only once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds a user row of the query pop-up.
 */
public class PopQueryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PopQueryDataAdapter.ViewHolder target;

    @UiThread
    public PopQueryDataAdapter$ViewHolder_ViewBinding(PopQueryDataAdapter.ViewHolder target, View source) {
        this.target = target;

        target.civItemUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_item_user_photo, "field 'civItemUserPhoto'", CircleImageView.class);
        target.tvItemUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_user_name, "field 'tvItemUserName'", TextView.class);
        target.tvItemUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_user_weight, "field 'tvItemUserWeight'", TextView.class);
        target.tvItemSelectUser = Utils.findRequiredViewAsType(source, R.id.tv_item_select_user, "field 'tvItemSelectUser'", TextView.class);
    }

    @Override
    public void unbind() {
        PopQueryDataAdapter.ViewHolder target = this.target;
        // unbind sets target to null before it clears the views, so a repeated call finds null
        // here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civItemUserPhoto = null;
        target.tvItemUserName = null;
        target.tvItemUserWeight = null;
        target.tvItemSelectUser = null;
    }
}
