/*
 * Passes the target, finder and source to a new LiveManagerMemberActivity_ViewBinding and returns
 * that binding as the Unbinder the caller keeps.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveManagerMemberActivity_ViewBinder implements ViewBinder<LiveManagerMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveManagerMemberActivity target, Object source) {
    return new LiveManagerMemberActivity_ViewBinding<>(target, finder, source);
  }
}
