/*
 * Tells the binding lookup how to bind SetTopicPasswordActivity: it returns a
 * SetTopicPasswordActivity_ViewBinding built from the target, finder and source, which serves as
 * the Unbinder.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetTopicPasswordActivity_ViewBinder implements ViewBinder<SetTopicPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, SetTopicPasswordActivity target, Object source) {
    return new SetTopicPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
