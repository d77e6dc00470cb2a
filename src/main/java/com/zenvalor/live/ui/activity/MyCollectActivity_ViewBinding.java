/*
 * Connects MyCollectActivity's three bound view fields to views found by id, and releases them
 * again. The one-argument constructor searches the activity's window decor view. Each lookup is
 * required, so a layout without one of these ids fails at bind time instead of leaving a null
 * field. unbind clears the target reference first, so a second call throws "Bindings already
 * cleared." instead of silently doing nothing.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    // The activity's whole window is used as the root, so the views must already be inflated when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mTopBarView = null;
  }
}
