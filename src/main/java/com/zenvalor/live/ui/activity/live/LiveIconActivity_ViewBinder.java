/*
 * Creates a LiveIconActivity_ViewBinding from the given target, finder and source, and returns it
 * to the caller as the Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveIconActivity_ViewBinder implements ViewBinder<LiveIconActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveIconActivity target, Object source) {
    return new LiveIconActivity_ViewBinding<>(target, finder, source);
  }
}
