/*
 * Butter Knife view binding for ConsumptionRecordActivity. The constructor looks up the title bar,
 * error view and list under a root view and writes them into the activity's fields, and unbind
 * sets those fields back to null. Utils.findRequiredView and findRequiredViewAsType throw if a
 * view is missing or has the wrong type, and the message names the field.
 */
package com.zenvalor.live.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ConsumptionRecordActivity_ViewBinding implements Unbinder {
  private ConsumptionRecordActivity target;

  @UiThread
  public ConsumptionRecordActivity_ViewBinding(ConsumptionRecordActivity target) {
    // With no root given, lookups search the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionRecordActivity_ViewBinding(ConsumptionRecordActivity target, View source) {
    this.target = target;

    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBarView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionRecordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.mErrorView = null;
    target.recyclerView = null;
  }
}
