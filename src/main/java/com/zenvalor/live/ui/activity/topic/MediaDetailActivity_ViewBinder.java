/*
 * Tells the binding lookup how to bind MediaDetailActivity: it returns a
 * MediaDetailActivity_ViewBinding built from the target, finder and source, which serves as the
 * Unbinder.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaDetailActivity_ViewBinder implements ViewBinder<MediaDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MediaDetailActivity target, Object source) {
    return new MediaDetailActivity_ViewBinding<>(target, finder, source);
  }
}
