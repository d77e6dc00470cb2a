/*
 * Connects RecycleActivity's three @BindView fields to views in its layout using ButterKnife, and
 * clears them again on unbind.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class RecycleActivity_ViewBinding implements Unbinder {
  private RecycleActivity target;

  @UiThread
  public RecycleActivity_ViewBinding(RecycleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecycleActivity_ViewBinding(RecycleActivity target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the layout, and the typed lookups also
    // check the view's class.
    target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running twice.
    RecycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.text_title = null;
    target.recyclerView = null;
  }
}
