/*
 * Wraps target, finder and source in a new FenChengActivity_ViewBinding and returns that object as
 * the Unbinder for the caller.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FenChengActivity_ViewBinder implements ViewBinder<FenChengActivity> {
  @Override
  public Unbinder bind(Finder finder, FenChengActivity target, Object source) {
    return new FenChengActivity_ViewBinding<>(target, finder, source);
  }
}
