/*
 * Wires HomeAdultFragment's view fields from the inflated layout. The constructor runs the base
 * binding first, then looks up each id in source and casts it into the fragment's field. unbind
 * reverses this by clearing those fields and then calling the base unbind, so the base class is
 * set up first and torn down last.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

/**
 * Binds the eight views the fragment reads from the home header and footer layouts (written by
 * hand, as the annotation processor would).
 */
public class HomeAdultFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private HomeAdultFragment target;

    public HomeAdultFragment_ViewBinding(HomeAdultFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws when the id is not in source or the view is not of the
        // given class, and the quoted field name appears in that error.
        target.rvHomeFooter = Utils.findRequiredViewAsType(source, R.id.rv_home_footer, "field 'rvHomeFooter'", RecyclerView.class);
        target.tvWeightData = Utils.findRequiredViewAsType(source, R.id.tv_weight_data, "field 'tvWeightData'", TextView.class);
        target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
        target.tvWeightTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_time, "field 'tvWeightTime'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.ivSportMode = Utils.findRequiredViewAsType(source, R.id.sport_mode_icon_iv, "field 'ivSportMode'", ImageView.class);
        target.rvHomePregnancyModeHint = Utils.findRequiredViewAsType(source, R.id.tv_home_pregnancy_mode_hint, "field 'rvHomePregnancyModeHint'", TextView.class);
        target.ivWeightingState = Utils.findRequiredViewAsType(source, R.id.iv_weighting_state, "field 'ivWeightingState'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeAdultFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHomeFooter = null;
        target.tvWeightData = null;
        target.tvWeightUnit = null;
        target.tvWeightTime = null;
        target.tvTemp = null;
        target.ivSportMode = null;
        target.rvHomePregnancyModeHint = null;
        target.ivWeightingState = null;

        // Called after the fragment's own fields are cleared, the reverse of the constructor,
        // which calls super first.
        super.unbind();
    }
}
