/*
 * Binds the seven view fields of a HomeFooterAdapter.ChildHolder to views in its row layout, and
 * clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type. A required view that is missing or of another type makes the lookup fail, and the
 * quoted field name appears in that error.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.SubsectionView;

public class HomeFooterAdapter$ChildHolder_ViewBinding implements Unbinder {
    private HomeFooterAdapter.ChildHolder target;

    @UiThread
    public HomeFooterAdapter$ChildHolder_ViewBinding(HomeFooterAdapter.ChildHolder target, View source) {
        this.target = target;

        target.ivParamsType = Utils.findRequiredViewAsType(source, R.id.iv_params_type, "field 'ivParamsType'", ImageView.class);
        target.tvParamsType = Utils.findRequiredViewAsType(source, R.id.tv_params_type, "field 'tvParamsType'", TextView.class);
        target.tvParamsHint = Utils.findRequiredViewAsType(source, R.id.tv_params_hint, "field 'tvParamsHint'", TextView.class);
        target.tvParamsValue = Utils.findRequiredViewAsType(source, R.id.tv_params_value, "field 'tvParamsValue'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_params_arrow, "field 'ivArrow'", ImageView.class);
        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.item_describe, "field 'tvDescribe'", TextView.class);
        target.subsectionView = Utils.findRequiredViewAsType(source, R.id.subsection_view, "field 'subsectionView'", SubsectionView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the stored reference is nulled before the fields, so
        // any second call hits the exception below.
        HomeFooterAdapter.ChildHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row views once binding ends.
        target.ivParamsType = null;
        target.tvParamsType = null;
        target.tvParamsHint = null;
        target.tvParamsValue = null;
        target.ivArrow = null;
        target.tvDescribe = null;
        target.subsectionView = null;
    }
}
