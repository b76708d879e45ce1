/*
 * Connects BaseUpdateDialog's view fields to the views in its layout and wires both buttons to its
 * onClick, then undoes all of this in unbind. The single-argument constructor looks up views in
 * the dialog window's decor view, so the content view must already be set, and the required-view
 * lookups fail if any id is missing. The two button views are kept so unbind can remove their
 * listeners.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class BaseUpdateDialog_ViewBinding implements Unbinder {
  private BaseUpdateDialog target;

  private View btnCancelView;
  private View btnOkView;

  public BaseUpdateDialog_ViewBinding(BaseUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseUpdateDialog_ViewBinding(final BaseUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvDialogBaseUpdate = Utils.findRequiredViewAsType(source, R.id.tv_dialog_base_update, "field 'tvDialogBaseUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the dialog's
    // onClick.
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
  }

  @Override
  public void unbind() {
    BaseUpdateDialog target = this.target;
    // A second unbind call throws, since the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogBaseUpdate = null;
    target.btnCancel = null;
    target.btnOk = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
