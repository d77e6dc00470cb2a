/*
 * Connects a NewFindFragment to its layout: construction looks up R.id.recyclerView as a
 * SuperRecyclerView and stores it in mRecyclerView, and unbind clears that field and the target.
 */
package com.zenvalor.live.ui.fragment.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of NewFindFragment. Butter Knife 8.8 calls the (target, View) constructor,
 * NewFindFragment_ViewBinder the Finder one.
 */
public class NewFindFragment_ViewBinding<T extends NewFindFragment> implements Unbinder {
  protected T target;

  public NewFindFragment_ViewBinding(T target, View source) {
    // Reuses the Finder constructor with Finder.VIEW, so there is one lookup body.
    this(target, Finder.VIEW, source);
  }

  public NewFindFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
