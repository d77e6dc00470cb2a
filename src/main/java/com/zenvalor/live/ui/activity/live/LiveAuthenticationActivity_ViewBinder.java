/*
 * Passes the target, finder and source to a new LiveAuthenticationActivity_ViewBinding and returns
 * that binding as the Unbinder the caller keeps.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveAuthenticationActivity_ViewBinder implements ViewBinder<LiveAuthenticationActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveAuthenticationActivity target, Object source) {
    return new LiveAuthenticationActivity_ViewBinding<>(target, finder, source);
  }
}
