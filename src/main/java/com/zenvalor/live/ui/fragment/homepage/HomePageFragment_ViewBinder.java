/*
 * Binds HomePageFragment's views: bind builds a HomePageFragment_ViewBinding for the target and
 * returns it as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageFragment_ViewBinder implements ViewBinder<HomePageFragment> {
  @Override
  public Unbinder bind(Finder finder, HomePageFragment target, Object source) {
    return new HomePageFragment_ViewBinding<>(target, finder, source);
  }
}
