/*
 * Binds the title, back icon, add-row area, submit button and rule list from the layout to the
 * charge activity's fields, searching the window's decor view unless a root view is passed; a
 * missing view fails at once, naming the field.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class OnTimeChargeActivity_ViewBinding implements Unbinder {
  private OnTimeChargeActivity target;

  /**
   * Used when the activity's own window is the binding root.
   */
  @UiThread
  public OnTimeChargeActivity_ViewBinding(OnTimeChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnTimeChargeActivity_ViewBinding(OnTimeChargeActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlAddCharge = Utils.findRequiredView(source, R.id.rlAddCharge, "field 'rlAddCharge'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTimeChargeActivity target = this.target;
    // Unbinding twice throws; otherwise the activity link and all five fields are cleared, so the
    // views are no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.rlAddCharge = null;
    target.btnSubmit = null;
    target.recyclerView = null;
  }
}
