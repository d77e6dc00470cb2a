/*
 * Assigns TopicCenterFragment's bound view fields from the layout through a ButterKnife Finder,
 * and clears them again in unbind. The target is kept only until unbind runs.
 */
package com.zenvalor.live.ui.fragment.live;

import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.web.ProgressWebView;

public class TopicCenterFragment_ViewBinding<T extends TopicCenterFragment> implements Unbinder {
  protected T target;

  public TopicCenterFragment_ViewBinding(T target, View source) {
    // Binding from a plain View uses Finder.VIEW as the lookup strategy.
    this(target, Finder.VIEW, source);
  }

  public TopicCenterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView lookups throw if the id is absent, and the typed lookups also throw if the
    // view has another class; the quoted field name goes into that error message.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mTitleListView = finder.findRequiredViewAsType(source, R.id.indicator_title, "field 'mTitleListView'", LinearLayout.class);
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mSuccessView = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessView'");
    target.mFailView = finder.findRequiredView(source, R.id.fail_ui, "field 'mFailView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mTitleListView = null;
    target.mSwipeRefreshLayout = null;
    target.mSuccessView = null;
    target.mFailView = null;

    this.target = null;
  }
}
