/*
 * Binds DynamicCenterFragment's recycler (rv_girl_content), empty view and error view from the
 * source, the same ids the activity binding uses except the top bar. unbind nulls all three and
 * then the target.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of DynamicCenterFragment. Butter Knife 8.8 calls the (target, View) constructor,
 * DynamicCenterFragment_ViewBinder the Finder one.
 */
public class DynamicCenterFragment_ViewBinding<T extends DynamicCenterFragment> implements Unbinder {
  protected T target;

  public DynamicCenterFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public DynamicCenterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A missing id, or a view that is not a SuperRecyclerView, throws during construction.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_girl_content, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against repeated unbind: the target is nulled at the end, so the second call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mErrorView = null;

    this.target = null;
  }
}
