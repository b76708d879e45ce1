/*
 * Fills SetBaseDialog's five view fields from its layout and makes both buttons forward clicks to
 * the dialog's onClick; unbind reverses this. Views are looked up in the given source view, by
 * default the dialog window's decor view. Each lookup fails if its id is absent, so the layout
 * must contain every bound id. Only the two button views carry listeners, so only they are kept
 * for unbind.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SetBaseDialog_ViewBinding implements Unbinder {
  private SetBaseDialog target;

  private View btnCancelView;
  private View btnOkView;

  public SetBaseDialog_ViewBinding(SetBaseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetBaseDialog_ViewBinding(final SetBaseDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // Both buttons share one handler on the dialog, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDialogTips = Utils.findRequiredViewAsType(source, R.id.et_dialog_tips, "field 'etDialogTips'", EditText.class);
  }

  @Override
  public void unbind() {
    SetBaseDialog target = this.target;
    // Calling unbind twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.etDialogTips = null;

    // Removing the listeners drops their references to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
