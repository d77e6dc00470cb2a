/*
 * Butter Knife view binder for HomePageSortFragment: bind creates a
 * HomePageSortFragment_ViewBinding and passes it the finder, the target fragment and the source.
 */
package com.zenvalor.live.model.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageSortFragment_ViewBinder implements ViewBinder<HomePageSortFragment> {
  @Override
  public Unbinder bind(final Finder finder, final HomePageSortFragment target, Object source) {
    return new HomePageSortFragment_ViewBinding<>(target, finder, source);
  }
}
