/*
 * Binds DynamicCenterActivity's views: bind builds a DynamicCenterActivity_ViewBinding for the
 * target and returns it as its Unbinder.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicCenterActivity_ViewBinder implements ViewBinder<DynamicCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicCenterActivity target, Object source) {
    return new DynamicCenterActivity_ViewBinding<>(target, finder, source);
  }
}
