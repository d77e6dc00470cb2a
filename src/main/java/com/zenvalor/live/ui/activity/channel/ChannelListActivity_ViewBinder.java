/*
 * Connects Butter Knife to ChannelListActivity: when asked to bind, it returns a
 * ChannelListActivity_ViewBinding that fills the activity's view fields.
 */
package com.zenvalor.live.ui.activity.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelListActivity_ViewBinder implements ViewBinder<ChannelListActivity> {
  @Override public Unbinder bind(Finder finder, ChannelListActivity target, Object source) {
    return new ChannelListActivity_ViewBinding<>(target, finder, source);
  }
}
