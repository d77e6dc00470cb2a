/*
 * Binds BaseBuyFragment's views: bind builds a BaseBuyFragment_ViewBinding for the target and
 * returns it as its Unbinder.
 */
package com.zenvalor.live.ui.fragment.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseBuyFragment_ViewBinder implements ViewBinder<BaseBuyFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseBuyFragment target, Object source) {
    return new BaseBuyFragment_ViewBinding<>(target, finder, source);
  }
}
