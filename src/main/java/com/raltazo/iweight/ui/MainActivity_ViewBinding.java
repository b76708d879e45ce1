/*
 * Looks up MainActivity's bottom navigation view under a root view and stores it in the activity's
 * mainNav field, then clears that field on unbind.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;

/**
 * Binds the bottom navigation of MainActivity (written by hand, as the annotation processor would).
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mainNav = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'mainNav'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The first unbind nulls the target, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainNav = null;
    }
}
