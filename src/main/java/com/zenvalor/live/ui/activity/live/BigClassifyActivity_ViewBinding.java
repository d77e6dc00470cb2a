/*
 * Binds BigClassifyActivity's annotated view fields to views found by id, and clears them again on
 * unbind. One constructor searches the activity's decor view, another searches a given view, and a
 * third looks views up through a Finder. Each assigns the same five fields and keeps the target so
 * unbind can null them.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.web.ProgressWebView;
import com.zenvalor.live.widget.TopBarView;

public class BigClassifyActivity_ViewBinding<T extends BigClassifyActivity> implements Unbinder {
  private BigClassifyActivity target;

  @UiThread
  public BigClassifyActivity_ViewBinding(BigClassifyActivity target) {
    // The search root is the whole window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigClassifyActivity_ViewBinding(BigClassifyActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has another type, and the
    // message names the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mTitleListView = Utils.findRequiredViewAsType(source, R.id.indicator_title, "field 'mTitleListView'", LinearLayout.class);
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessView'");
    target.mFailView = Utils.findRequiredView(source, R.id.fail_ui, "field 'mFailView'");
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
  }

  public BigClassifyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mTitleListView = finder.findRequiredViewAsType(source, R.id.indicator_title, "field 'mTitleListView'", LinearLayout.class);
    target.mSuccessView = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessView'");
    target.mFailView = finder.findRequiredView(source, R.id.fail_ui, "field 'mFailView'");
    target.mTopBarView = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigClassifyActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitleListView = null;
    target.mSuccessView = null;
    target.mFailView = null;
    target.mTopBarView = null;
  }
}
