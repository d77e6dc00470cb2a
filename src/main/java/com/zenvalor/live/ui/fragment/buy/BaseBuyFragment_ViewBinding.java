/*
 * Binds BaseBuyFragment's list, error view and empty view to R.id.recycle_view, R.id.error_view
 * and R.id.empty_view, and clears all three on unbind. Both constructors do the same three
 * lookups: one searches a root View, the other asks a Finder to search any source object.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class BaseBuyFragment_ViewBinding<T extends BaseBuyFragment> implements Unbinder {
  private BaseBuyFragment target;

  @UiThread
  public BaseBuyFragment_ViewBinding(BaseBuyFragment target, View source) {
    this.target = target;

    // Each lookup is required; the list and empty view are also cast to their field types, so a
    // missing or wrongly typed view fails binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", SwipeRefreshLayout.class);
  }

  public BaseBuyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Same lookups as the View constructor, routed through the Finder so the source need not be a
    // View.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBuyFragment target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on these views after unbind.
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mEmptyView = null;
  }
}
