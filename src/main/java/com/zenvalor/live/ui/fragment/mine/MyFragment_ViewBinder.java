/*
 * Delegates binding of a MyFragment to a new MyFragment_ViewBinding, which is returned as the
 * Unbinder.
 */
package com.zenvalor.live.ui.fragment.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFragment_ViewBinder implements ViewBinder<MyFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFragment target, Object source) {
    return new MyFragment_ViewBinding<>(target, finder, source);
  }
}
