/*
 * Hands binding of a RecommendFragment to a new RecommendFragment_ViewBinding built from the given
 * finder and source.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, RecommendFragment target, Object source) {
    return new RecommendFragment_ViewBinding<>(target, finder, source);
  }
}
