/*
 * Connects a HasSignUpTopicFragment to its layout: construction looks up the recycler, empty and
 * error views by id and stores them in the fragment's fields, and unbind clears them again.
 */
package com.zenvalor.live.ui.fragment.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the views of HasSignUpTopicFragment. Butter Knife 8.8 calls the (target, View)
 * constructor, HasSignUpTopicFragment_ViewBinder the Finder one.
 */
public class HasSignUpTopicFragment_ViewBinding<T extends HasSignUpTopicFragment> implements Unbinder {
  protected T target;

  public HasSignUpTopicFragment_ViewBinding(T target, View source) {
    // Delegates with Finder.VIEW, so the View path and the Finder path share one lookup body and
    // cannot drift apart.
    this(target, Finder.VIEW, source);
  }

  public HasSignUpTopicFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_girl_content, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mEmptyView = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mErrorView = finder.findRequiredView(source, R.id.view_error, "field 'mErrorView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of unbind, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mErrorView = null;

    this.target = null;
  }
}
