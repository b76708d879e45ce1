/*
 * Binds DayHistoryActivity's tvDate and listView fields to the views with the matching ids under
 * the given root, by default the window's decor view, and sets them to null again on unbind.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class DayHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DayHistoryActivity target;

  public DayHistoryActivity_ViewBinding(DayHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DayHistoryActivity_ViewBinding(DayHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    DayHistoryActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.listView = null;

    super.unbind();
  }
}
