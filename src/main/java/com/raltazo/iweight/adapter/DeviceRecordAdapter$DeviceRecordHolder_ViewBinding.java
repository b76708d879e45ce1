/*
 * The constructor looks up each view by id in the item view, casts it and stores it in the holder.
 * Butterknife's findRequiredViewAsType fails with the quoted field name in its message if the id
 * is missing. unbind nulls the same fields and may run only once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;

/**
 * Binds the DeviceRecordHolder fields to views in its item layout and clears them again on unbind.
 */
public class DeviceRecordAdapter$DeviceRecordHolder_ViewBinding implements Unbinder {
    private DeviceRecordAdapter.DeviceRecordHolder target;

    @UiThread
    public DeviceRecordAdapter$DeviceRecordHolder_ViewBinding(DeviceRecordAdapter.DeviceRecordHolder target, View source) {
        this.target = target;

        target.itemTvDeviceRecordTime = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_time, "field 'itemTvDeviceRecordTime'", TextView.class);
        target.itemLvDeviceRecord = Utils.findRequiredViewAsType(source, R.id.item_lv_device_record, "field 'itemLvDeviceRecord'", SwipeMenuListView.class);
    }

    @Override
    public void unbind() {
        DeviceRecordAdapter.DeviceRecordHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTvDeviceRecordTime = null;
        target.itemLvDeviceRecord = null;
    }
}
