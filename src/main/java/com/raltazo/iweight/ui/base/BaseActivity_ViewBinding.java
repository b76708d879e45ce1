/*
 * Finds the app bar and toolbar by id under a root view, assigns them to BaseActivity's fields and
 * nulls them again on unbind. The binding holds the target until unbind.
 * EditUserBaseActivity_ViewBinding extends it, running this constructor first and this unbind
 * last.
 */
package com.raltazo.iweight.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;

/**
 * Butter Knife binding for BaseActivity (written by hand, as the annotation processor would).
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so every
    // screen built on BaseActivity must contain both views.
    target.appbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.appbar_base_activity, "field 'appbarBaseActivity'", AppBarLayout.class);
    target.toolbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.toolbar_base_activity, "field 'toolbarBaseActivity'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarBaseActivity = null;
    target.toolbarBaseActivity = null;
  }
}
