/*
 * Binds SelectLabel1Fragment's views: bind builds a SelectLabel1Fragment_ViewBinding for the
 * target and returns it as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectLabel1Fragment_ViewBinder implements ViewBinder<SelectLabel1Fragment> {
  @Override
  public Unbinder bind(Finder finder, SelectLabel1Fragment target, Object source) {
    return new SelectLabel1Fragment_ViewBinding<>(target, finder, source);
  }
}
