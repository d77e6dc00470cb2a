/*
 * Builds a BigClassifyActivity_ViewBinding from the target, finder and source it receives, and
 * hands it back as the caller's Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BigClassifyActivity_ViewBinder implements ViewBinder<BigClassifyActivity> {
  @Override
  public Unbinder bind(Finder finder, BigClassifyActivity target, Object source) {
    return new BigClassifyActivity_ViewBinding<>(target, finder, source);
  }
}
