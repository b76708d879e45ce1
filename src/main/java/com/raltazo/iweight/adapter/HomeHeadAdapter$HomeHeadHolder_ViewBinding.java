/*
 * Fills the param, data, unit and state TextViews of a HomeHeadHolder from its item view. Each is
 * found by id and cast with Butterknife's findRequiredViewAsType, which fails naming the field if
 * the id is absent. unbind clears all four and drops the holder reference, so it can run only
 * once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds the four texts of a home header item.
 */
public class HomeHeadAdapter$HomeHeadHolder_ViewBinding implements Unbinder {
    private HomeHeadAdapter.HomeHeadHolder target;

    @UiThread
    public HomeHeadAdapter$HomeHeadHolder_ViewBinding(HomeHeadAdapter.HomeHeadHolder target, View source) {
        this.target = target;

        target.tvHomeHeadItemParam = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_param, "field 'tvHomeHeadItemParam'", TextView.class);
        target.tvHomeHeadItemData = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_data, "field 'tvHomeHeadItemData'", TextView.class);
        target.tvHomeHeadItemUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_unit, "field 'tvHomeHeadItemUnit'", TextView.class);
        target.tvHomeHeadItemState = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_state, "field 'tvHomeHeadItemState'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeHeadAdapter.HomeHeadHolder target = this.target;
        // A null target means the bindings were already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHomeHeadItemParam = null;
        target.tvHomeHeadItemData = null;
        target.tvHomeHeadItemUnit = null;
        target.tvHomeHeadItemState = null;
    }
}
