/*
 * Wires PrivacyActivity's WebView and progress bar through Butter Knife. It binds the base
 * activity's views first and releases them last.
 */
package com.raltazo.iweight.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

/**
 * Butter Knife binding for PrivacyActivity (written by hand, as the annotation processor would).
 */
public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Without a given source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    // The base binding runs first, so the base activity's views are set before this activity's
    // own.
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is absent or the view has another type.
    target.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wv_privacy, "field 'wvPrivacy'", WebView.class);
    target.pbPrivacy = Utils.findRequiredViewAsType(source, R.id.pb_privacy, "field 'pbPrivacy'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPrivacy = null;
    target.pbPrivacy = null;

    // This activity's fields are cleared before the base binding clears its own.
    super.unbind();
  }
}
