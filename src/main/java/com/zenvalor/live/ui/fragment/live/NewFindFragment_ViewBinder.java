/*
 * Returns a new NewFindFragment_ViewBinding for the given fragment, finder and source, which the
 * caller uses as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewFindFragment_ViewBinder implements ViewBinder<NewFindFragment> {
  @Override
  public Unbinder bind(Finder finder, NewFindFragment target, Object source) {
    return new NewFindFragment_ViewBinding<>(target, finder, source);
  }
}
