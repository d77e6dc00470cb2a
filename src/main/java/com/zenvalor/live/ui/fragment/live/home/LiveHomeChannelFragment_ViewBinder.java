/*
 * Hands Butter Knife a LiveHomeChannelFragment_ViewBinding built from the target, finder and
 * source; the returned Unbinder is what later undoes the binding.
 */
package com.zenvalor.live.ui.fragment.live.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveHomeChannelFragment_ViewBinder implements ViewBinder<LiveHomeChannelFragment> {
  @Override
  public Unbinder bind(Finder finder, LiveHomeChannelFragment target, Object source) {
    return new LiveHomeChannelFragment_ViewBinding<>(target, finder, source);
  }
}
