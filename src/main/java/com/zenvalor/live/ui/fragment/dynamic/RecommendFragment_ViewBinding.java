/*
 * Gives RecommendFragment its ProgressWebView and SwipeRefreshLayout from the web_view and
 * swipe_container ids. unbind clears both, so the fragment no longer holds either view.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.web.ProgressWebView;

/**
 * Binds the views of RecommendFragment. Butter Knife 8.8 calls the (target, View) constructor,
 * RecommendFragment_ViewBinder the Finder one.
 */
public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  public RecommendFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public RecommendFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Either lookup throws if its id is absent or the view has another type.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mSwipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields go null before the target does, so a repeat unbind hits the check above.
    target.mWebView = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
