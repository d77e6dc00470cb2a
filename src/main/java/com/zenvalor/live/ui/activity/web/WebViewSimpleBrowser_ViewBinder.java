/*
 * Factory that binds WebViewSimpleBrowser's views by passing the finder, target and source to a
 * new WebViewSimpleBrowser_ViewBinding.
 */
package com.zenvalor.live.ui.activity.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewSimpleBrowser_ViewBinder implements ViewBinder<WebViewSimpleBrowser> {
  @Override
  public Unbinder bind(Finder finder, WebViewSimpleBrowser target, Object source) {
    return new WebViewSimpleBrowser_ViewBinding<>(target, finder, source);
  }
}
