/*
 * Builds a ChannelListFragment_ViewBinding from the target fragment, finder and source, and
 * returns it as the Butter Knife Unbinder for them.
 */
package com.zenvalor.live.ui.fragment.live.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelListFragment_ViewBinder implements ViewBinder<ChannelListFragment> {
  @Override
  public Unbinder bind(Finder finder, ChannelListFragment target, Object source) {
    return new ChannelListFragment_ViewBinding<>(target, finder, source);
  }
}
