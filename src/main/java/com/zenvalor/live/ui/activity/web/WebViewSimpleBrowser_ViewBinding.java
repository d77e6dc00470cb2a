/*
 * Fills the activity's two bound fields by layout id when constructed and clears them again on
 * unbind. The constructor looks up parent_view and topBar in source, and the quoted field
 * description names the field if a required view is missing. unbind may run only once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.zenvalor.live.ui.activity.web;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class WebViewSimpleBrowser_ViewBinding<T extends WebViewSimpleBrowser> implements Unbinder {
  protected T target;

  public WebViewSimpleBrowser_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public WebViewSimpleBrowser_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRootView = finder.findRequiredViewAsType(source, R.id.parent_view, "field 'mRootView'", LinearLayout.class);
    target.topBarView = finder.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.topBarView = null;

    this.target = null;
  }
}
