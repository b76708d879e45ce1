/*
 * Wires BaseFragment's toolbar views for Butter Knife. The constructor looks up each required view
 * in source and writes it into the target's package-private fields. It attaches click listeners to
 * the left, middle and right toolbar parts and keeps those three views. unbind() nulls the
 * target's fields and detaches the listeners, and may run only once per binding.
 */
package com.raltazo.iweight.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds BaseFragment's app bar and toolbar views, and routes the three toolbar parts to
 * onTitleClick.
 */
public class BaseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already cleared.
     */
    private BaseFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners even after the target's
     * fields are nulled.
     */
    private View llTitleLeftView;
    private View llTitleMiddleView;
    private View ivTitleRightView;

    @UiThread
    public BaseFragment_ViewBinding(final BaseFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the view is absent or of another type. The quoted text names the field in
        // that error.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.abl_base_fragment, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_base_fragment, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolBarTitle = Utils.findRequiredView(source, R.id.tb_base_fragment, "field 'toolBarTitle'");
        view = Utils.findRequiredView(source, R.id.ll_title_left, "field 'llTitleLeft' and method 'onTitleClick'");
        target.llTitleLeft = view;
        llTitleLeftView = view;
        // The debouncing listener ignores a click that arrives before an earlier one has been
        // handled. Every part calls the same onTitleClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick(p0);
            }
        });
        target.civTitleLeft = Utils.findRequiredViewAsType(source, R.id.civ_title_left, "field 'civTitleLeft'", CircleImageView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        // The middle part has no field, only a listener.
        view = Utils.findRequiredView(source, R.id.ll_title_middle, "method 'onTitleClick'");
        llTitleMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onTitleClick'");
        // Found as a plain View for the listener, then cast for the typed field.
        target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
        ivTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BaseFragment target = this.target;
        // A second unbind fails here rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.toolBarTitle = null;
        target.llTitleLeft = null;
        target.civTitleLeft = null;
        target.tvTitleLeft = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivTitleRight = null;

        // Without removing the listeners, these views would still refer to the fragment after its
        // view is gone.
        llTitleLeftView.setOnClickListener(null);
        llTitleLeftView = null;
        llTitleMiddleView.setOnClickListener(null);
        llTitleMiddleView = null;
        ivTitleRightView.setOnClickListener(null);
        ivTitleRightView = null;
    }
}
