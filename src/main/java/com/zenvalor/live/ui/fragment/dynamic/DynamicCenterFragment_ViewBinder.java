/*
 * Hands binding of a DynamicCenterFragment to a new DynamicCenterFragment_ViewBinding built from
 * the given finder and source.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicCenterFragment_ViewBinder implements ViewBinder<DynamicCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, DynamicCenterFragment target, Object source) {
    return new DynamicCenterFragment_ViewBinding<>(target, finder, source);
  }
}
