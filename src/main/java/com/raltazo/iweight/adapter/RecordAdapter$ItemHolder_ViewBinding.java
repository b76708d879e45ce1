/*
 * Stores the type, value, unit and status TextViews of a record grid cell in the ItemHolder. Each
 * is found by id and checked for type, and a missing id fails with the field name in the message.
 * unbind clears the four fields and the holder reference.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds the four texts of a record grid item.
 */
public class RecordAdapter$ItemHolder_ViewBinding implements Unbinder {
    private RecordAdapter.ItemHolder target;

    @UiThread
    public RecordAdapter$ItemHolder_ViewBinding(RecordAdapter.ItemHolder target, View source) {
        this.target = target;

        target.tvHtGiType = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_type, "field 'tvHtGiType'", TextView.class);
        target.tvHtGiValue = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_value, "field 'tvHtGiValue'", TextView.class);
        target.tvHtGiUnit = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_unit, "field 'tvHtGiUnit'", TextView.class);
        target.tvHtGiStatus = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_status, "field 'tvHtGiStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordAdapter.ItemHolder target = this.target;
        // Throws on a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHtGiType = null;
        target.tvHtGiValue = null;
        target.tvHtGiUnit = null;
        target.tvHtGiStatus = null;
    }
}
