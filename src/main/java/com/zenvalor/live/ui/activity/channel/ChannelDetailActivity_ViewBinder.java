/*
 * Connects Butter Knife to ChannelDetailActivity: when asked to bind, it builds a
 * ChannelDetailActivity_ViewBinding that fills the activity's view fields.
 */
package com.zenvalor.live.ui.activity.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelDetailActivity_ViewBinder implements ViewBinder<ChannelDetailActivity> {
  @Override public Unbinder bind(Finder finder, ChannelDetailActivity target, Object source) {
    return new ChannelDetailActivity_ViewBinding<>(target, finder, source);
  }
}
