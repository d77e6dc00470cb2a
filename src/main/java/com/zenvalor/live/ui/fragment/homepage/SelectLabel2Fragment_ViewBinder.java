/*
 * Binds SelectLabel2Fragment's views: bind builds a SelectLabel2Fragment_ViewBinding for the
 * target and returns it as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectLabel2Fragment_ViewBinder implements ViewBinder<SelectLabel2Fragment> {
  @Override
  public Unbinder bind(Finder finder, SelectLabel2Fragment target, Object source) {
    return new SelectLabel2Fragment_ViewBinding<>(target, finder, source);
  }
}
