/*
 * Creates an ImagePagerActivity_ViewBinding for the target from the given finder and source, and
 * returns it to the caller as the Unbinder.
 */
package com.zenvalor.live.ui.activity.image;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePagerActivity_ViewBinder implements ViewBinder<ImagePagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ImagePagerActivity target, Object source) {
    return new ImagePagerActivity_ViewBinding<>(target, finder, source);
  }
}
