/*
 * Binds a TopicMakeActivity's views by passing the target, finder and source to a new
 * TopicMakeActivity_ViewBinding, returned as the Unbinder.
 */
package com.zenvalor.live.ui.activity.topic.newtopic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicMakeActivity_ViewBinder
  implements ViewBinder<TopicMakeActivity>
{
  public Unbinder bind(Finder finder, TopicMakeActivity target, Object source)
  {
    return new TopicMakeActivity_ViewBinding(target, finder, source);
  }
}
