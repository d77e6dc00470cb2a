/*
 * Passes the target, finder and source to a new SwitchoverLiveActivity_ViewBinding and returns
 * that binding as the Unbinder the caller keeps.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchoverLiveActivity_ViewBinder implements ViewBinder<SwitchoverLiveActivity> {
  @Override
  public Unbinder bind(Finder finder, SwitchoverLiveActivity target, Object source) {
    return new SwitchoverLiveActivity_ViewBinding<>(target, finder, source);
  }
}
