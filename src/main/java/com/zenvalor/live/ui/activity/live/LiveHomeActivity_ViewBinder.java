/*
 * Creates a LiveHomeActivity_ViewBinding, which does the view lookups, and returns it to the
 * caller as the Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveHomeActivity_ViewBinder implements ViewBinder<LiveHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveHomeActivity target, Object source) {
    return new LiveHomeActivity_ViewBinding<>(target, finder, source);
  }
}
