/*
 * Binds the activity's root layout and top bar fields by looking up the parent_view and topBar ids
 * in a given view, the window's decor view, or through a Finder. Both lookups are required, so a
 * missing view fails during construction. unbind clears both fields and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.zenvalor.live.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class WebViewBrowser_ViewBinding<T extends WebViewBrowser> implements Unbinder {
  private WebViewBrowser target;

  @UiThread
  public WebViewBrowser_ViewBinding(WebViewBrowser target) {
    // Looks up views in the decor view, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewBrowser_ViewBinding(WebViewBrowser target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mRootView'", LinearLayout.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
  }

  public WebViewBrowser_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRootView = finder.findRequiredViewAsType(source, R.id.parent_view, "field 'mRootView'", LinearLayout.class);
    target.topBarView = finder.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewBrowser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.topBarView = null;
  }
}
