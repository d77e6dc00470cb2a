/*
 * Butter Knife entry point for the fragment: bind passes the target, finder and source to a
 * ChannelHomeDetailsFragment_ViewBinding, which assigns the views and is returned as the Unbinder.
 */
package com.zenvalor.live.ui.fragment.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ChannelHomeDetailsFragment_ViewBinder implements ViewBinder<ChannelHomeDetailsFragment> {
  @Override public Unbinder bind(Finder finder, ChannelHomeDetailsFragment target, Object source) {
    return new ChannelHomeDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
