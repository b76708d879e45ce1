/*
 * Binds the guide dialog's photo view and button to fields on the dialog, and routes button clicks
 * to the dialog's onClick. Views are looked up under the window's decor view unless a source view
 * is passed in. unbind nulls these fields and detaches the listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class GuideDialog_ViewBinding implements Unbinder {
  private GuideDialog target;

  private View btnGotItView;

  public GuideDialog_ViewBinding(GuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideDialog_ViewBinding(final GuideDialog target, View source) {
    this.target = target;

    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'civUserPhoto'", CircleImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_got_it, "field 'btnGotIt' and method 'onClick'");
    target.btnGotIt = Utils.castView(view, R.id.btn_got_it, "field 'btnGotIt'", Button.class);
    btnGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideDialog target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civUserPhoto = null;
    target.btnGotIt = null;

    // Detaching the listener stops a click on the retained button view from reaching the dialog
    // after unbind.
    btnGotItView.setOnClickListener(null);
    btnGotItView = null;
  }
}
