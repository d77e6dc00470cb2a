/*
 * Wraps target, finder and source in a new LiveVipDetailActivity_ViewBinding and returns that
 * object as the Unbinder for the caller.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveVipDetailActivity_ViewBinder implements ViewBinder<LiveVipDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveVipDetailActivity target, Object source) {
    return new LiveVipDetailActivity_ViewBinding<>(target, finder, source);
  }
}
