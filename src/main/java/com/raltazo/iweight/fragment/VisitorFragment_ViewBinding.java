/*
 * Binds and releases the six view fields of VisitorFragment. The constructor first lets the base
 * binding bind its fields, then looks up each id in the source view and casts it, throwing if a
 * view is missing or of another type. unbind nulls these fields, then lets the base clear its own.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class VisitorFragment_ViewBinding extends BaseFragment_ViewBinding {
    private VisitorFragment target;

    public VisitorFragment_ViewBinding(VisitorFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.ivWeightingState = Utils.findRequiredViewAsType(source, R.id.iv_weighting_state, "field 'ivWeightingState'", ImageView.class);
        target.tvWeightData = Utils.findRequiredViewAsType(source, R.id.tv_weight_data, "field 'tvWeightData'", TextView.class);
        target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
        target.tvWeightTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_time, "field 'tvWeightTime'", TextView.class);
        target.rvHomeFooter = Utils.findRequiredViewAsType(source, R.id.rv_home_footer, "field 'rvHomeFooter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VisitorFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTemp = null;
        target.ivWeightingState = null;
        target.tvWeightData = null;
        target.tvWeightUnit = null;
        target.tvWeightTime = null;
        target.rvHomeFooter = null;

        super.unbind();
    }
}
