/*
 * Connects ListenBookDetailFragment's five bound fields to views in its root, looking each up by
 * id and type with findRequiredViewAsType. It fails at bind time if one is missing. unbind nulls
 * the same fields and drops the target, so a second call throws IllegalStateException instead of
 * clearing twice.
 */
package com.zenvalor.live.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.helper.NoScrollRecyclerView;

public class ListenBookDetailFragment_ViewBinding implements Unbinder {
  private ListenBookDetailFragment target;

  @UiThread
  public ListenBookDetailFragment_ViewBinding(ListenBookDetailFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", NoScrollRecyclerView.class);
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenBookDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopBarView = null;
    target.btn = null;
    target.ll_btn = null;
    target.discount = null;
  }
}
