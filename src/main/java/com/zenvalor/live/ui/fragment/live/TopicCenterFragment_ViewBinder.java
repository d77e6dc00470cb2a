/*
 * Creates the ButterKnife binding for TopicCenterFragment by passing the finder and source on to
 * TopicCenterFragment_ViewBinding.
 */
package com.zenvalor.live.ui.fragment.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicCenterFragment_ViewBinder implements ViewBinder<TopicCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, TopicCenterFragment target,
                                                     Object source) {
    return new TopicCenterFragment_ViewBinding<>(target, finder, source);
  }
}
