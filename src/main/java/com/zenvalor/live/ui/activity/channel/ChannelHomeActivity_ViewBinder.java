/*
 * Connects the activity to view binding by returning a ChannelHomeActivity_ViewBinding built from
 * the target activity, finder and source.
 */
package com.zenvalor.live.ui.activity.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelHomeActivity_ViewBinder
  implements ViewBinder<ChannelHomeActivity>
{

  public Unbinder bind(Finder finder, ChannelHomeActivity target, Object source)
  {
    return new ChannelHomeActivity_ViewBinding<>(target, finder, source);
  }
}
