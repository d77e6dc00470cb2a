/*
 * Binds MasterClassFragment's mRecyclerView to the R.id.recyclerView view inside the given root
 * and clears it again on unbind.
 */
package com.zenvalor.live.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class MasterClassFragment_ViewBinding implements Unbinder {
  private MasterClassFragment target;

  @UiThread
  public MasterClassFragment_ViewBinding(MasterClassFragment target, View source) {
    this.target = target;

    // The lookup is required and typed: the view must exist in source and be a SuperRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterClassFragment target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
