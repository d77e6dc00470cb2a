package com.zenvalor.live.ui.fragment.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of HomeFragment. Butter Knife 8.8 calls the (target, View) constructor,
 * HomeFragment_ViewBinder the Finder one.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
