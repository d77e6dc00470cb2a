/*
 * Tells the binding lookup how to bind NewTopicDetailActivity: it returns a
 * NewTopicDetailActivity_ViewBinding built from the target, finder and source, which serves as the
 * Unbinder.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTopicDetailActivity_ViewBinder implements ViewBinder<NewTopicDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, NewTopicDetailActivity target, Object source) {
    return new NewTopicDetailActivity_ViewBinding<>(target, finder, source);
  }
}
