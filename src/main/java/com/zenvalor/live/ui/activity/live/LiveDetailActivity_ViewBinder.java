/*
 * Connects LiveDetailActivity to its generated ButterKnife binding by creating a
 * LiveDetailActivity_ViewBinding for each bind call.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveDetailActivity_ViewBinder implements ViewBinder<LiveDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveDetailActivity target, Object source) {
    return new LiveDetailActivity_ViewBinding<>(target, finder, source);
  }
}
