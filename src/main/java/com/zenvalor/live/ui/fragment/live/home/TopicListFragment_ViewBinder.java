/*
 * Constructs a TopicListFragment_ViewBinding for the target fragment with the supplied finder and
 * source and returns it as its Unbinder.
 */
package com.zenvalor.live.ui.fragment.live.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListFragment_ViewBinder implements ViewBinder<TopicListFragment> {
  @Override
  public Unbinder bind(Finder finder, TopicListFragment target, Object source) {
    return new TopicListFragment_ViewBinding<>(target, finder, source);
  }
}
