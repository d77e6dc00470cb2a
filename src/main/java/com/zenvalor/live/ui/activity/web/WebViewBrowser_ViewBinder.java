/*
 * Binds a WebViewBrowser's views by passing target, finder and source to a new
 * WebViewBrowser_ViewBinding, returned as the Unbinder.
 */
package com.zenvalor.live.ui.activity.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewBrowser_ViewBinder
  implements ViewBinder<WebViewBrowser>
{
  public Unbinder bind(Finder finder, WebViewBrowser target, Object source)
  {
    return new WebViewBrowser_ViewBinding(target, finder, source);
  }
}
