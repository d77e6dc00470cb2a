/*
 * Binds a TopicMakeNextActivity's views by passing the target, finder and source to a new
 * TopicMakeNextActivity_ViewBinding, returned as its Unbinder.
 */
package com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicMakeNextActivity_ViewBinder
  implements ViewBinder<TopicMakeNextActivity>
{
  public Unbinder bind(Finder finder, TopicMakeNextActivity target, Object source)
  {
    return new TopicMakeNextActivity_ViewBinding(target, finder, source);
  }
}
