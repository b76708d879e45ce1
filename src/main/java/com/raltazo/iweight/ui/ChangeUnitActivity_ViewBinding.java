/*
 * Wires ChangeUnitActivity's weight and height unit controls through Butter Knife, on top of the
 * base activity's bindings. unbind clears this activity's fields, then lets the base binding clear
 * its own.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

/**
 * Butter Knife binding for ChangeUnitActivity (written by hand, as the annotation processor would).
 */
public class ChangeUnitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeUnitActivity target;

  public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
    // Without a given source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target, View source) {
    // The base binding runs first, so the base activity's views are set before these.
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.rbWeightLb = Utils.findRequiredViewAsType(source, R.id.rb_weight_lb, "field 'rbWeightLb'", RadioButton.class);
    target.rbWeightSt = Utils.findRequiredViewAsType(source, R.id.rb_weight_st, "field 'rbWeightSt'", RadioButton.class);
    target.rbWeightJin = Utils.findRequiredViewAsType(source, R.id.rb_weight_jin, "field 'rbWeightJin'", RadioButton.class);
    target.rgWeightUnit = Utils.findRequiredViewAsType(source, R.id.rg_weight_unit, "field 'rgWeightUnit'", RadioGroup.class);
    target.rvHeightUnit = Utils.findRequiredViewAsType(source, R.id.rv_height_unit, "field 'rvHeightUnit'", RecyclerView.class);
    target.rgHeightUnit = Utils.findRequiredViewAsType(source, R.id.rg_height_unit, "field 'rgHeightUnit'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ChangeUnitActivity target = this.target;
    // A second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbWeightLb = null;
    target.rbWeightSt = null;
    target.rbWeightJin = null;
    target.rgWeightUnit = null;
    target.rvHeightUnit = null;
    target.rgHeightUnit = null;

    // Called last so the base activity's fields are cleared after this activity's own.
    super.unbind();
  }
}
