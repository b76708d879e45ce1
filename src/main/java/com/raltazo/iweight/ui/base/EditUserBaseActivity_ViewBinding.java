/*
 * Wires EditUserBaseActivity's own views on top of the base binding. It stores the name, birthday,
 * height, target and athlete-mode rows, the confirm button, the photo and the sex radio group in
 * the activity's fields. Clicks on six of them go to the activity's onClick. The base constructor
 * runs first, so the app bar and toolbar are set before these. unbind clears this class's
 * listeners and fields before the base fields.
 */
package com.raltazo.iweight.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Butter Knife binding for EditUserBaseActivity (written by hand, as the annotation processor would).
 */
public class EditUserBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * A second reference to the same target, typed as the subclass so its fields can be set; the
   * base binding keeps and clears its own.
   */
  private EditUserBaseActivity target;

  /**
   * The six clickable views are kept so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewQuery;

  private View viewPhoto;

  private View viewBirthday;

  private View viewHeight;

  private View viewTarget;

  private View viewAthleteMode;

  public EditUserBaseActivity_ViewBinding(EditUserBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditUserBaseActivity_ViewBinding(final EditUserBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // The name row is bound without a click listener, unlike the other rows.
    target.editUserItemName = Utils.findRequiredViewAsType(source, R.id.edit_user_item_name, "field 'editUserItemName'", ConstraintLayout.class);
    // findRequiredView and castView split lookup from cast, so the untyped view is kept for the
    // listener while the typed one goes to the field. The description strings name the field and
    // method in the error raised when the view is missing.
    viewBirthday = Utils.findRequiredView(source, R.id.edit_user_item_birthday, "field 'editUserItemBirthday' and method 'onClick'");
    target.editUserItemBirthday = Utils.castView(viewBirthday, R.id.edit_user_item_birthday, "field 'editUserItemBirthday'", ConstraintLayout.class);
    viewHeight = Utils.findRequiredView(source, R.id.edit_user_item_height, "field 'editUserItemHeight' and method 'onClick'");
    target.editUserItemHeight = Utils.castView(viewHeight, R.id.edit_user_item_height, "field 'editUserItemHeight'", ConstraintLayout.class);
    viewTarget = Utils.findRequiredView(source, R.id.edit_user_item_target, "field 'editUserItemTarget' and method 'onClick'");
    target.editUserItemTarget = Utils.castView(viewTarget, R.id.edit_user_item_target, "field 'editUserItemTarget'", ConstraintLayout.class);
    viewAthleteMode = Utils.findRequiredView(source, R.id.edit_user_item_athlete_mode, "field 'editUserItemAthleteMode' and method 'onClick'");
    target.editUserItemAthleteMode = Utils.castView(viewAthleteMode, R.id.edit_user_item_athlete_mode, "field 'editUserItemAthleteMode'", ConstraintLayout.class);
    viewQuery = Utils.findRequiredView(source, R.id.btn_edit_user_query, "field 'btnEditUserQuery' and method 'onClick'");
    target.btnEditUserQuery = Utils.castView(viewQuery, R.id.btn_edit_user_query, "field 'btnEditUserQuery'", Button.class);
    viewPhoto = Utils.findRequiredView(source, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto' and method 'onClick'");
    target.civActEditUserBasePhoto = Utils.castView(viewPhoto, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto'", CircleImageView.class);
    target.rgActEditUserBaseSex = Utils.findRequiredViewAsType(source, R.id.rg_act_edit_user_base_sex, "field 'rgActEditUserBaseSex'", RadioGroup.class);
    // One debouncing listener serves all six views: a click that arrives before the listener has
    // reset after the previous one is dropped, so a quick double tap reaches onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (View view : new View[]{viewQuery, viewPhoto, viewBirthday, viewHeight, viewTarget, viewAthleteMode}) {
      view.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    // This subclass's target is read and nulled first, so a second unbind throws here before the
    // base unbind runs.
    EditUserBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUserItemName = null;
    target.editUserItemBirthday = null;
    target.editUserItemHeight = null;
    target.editUserItemTarget = null;
    target.editUserItemAthleteMode = null;
    target.btnEditUserQuery = null;
    target.civActEditUserBasePhoto = null;
    target.rgActEditUserBaseSex = null;

    // The listener captures the activity, so detaching it stops the views from holding the
    // activity through this binding.
    for (View view : new View[]{viewQuery, viewPhoto, viewBirthday, viewHeight, viewTarget, viewAthleteMode}) {
      view.setOnClickListener(null);
    }
    viewQuery = null;
    viewPhoto = null;
    viewBirthday = null;
    viewHeight = null;
    viewTarget = null;
    viewAthleteMode = null;

    // The base fields are cleared last, after this subclass's own.
    super.unbind();
  }
}
