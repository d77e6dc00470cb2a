/*
 * Builds a NewLiveRoomActivity_ViewBinding from the target, finder and source it receives, and
 * hands it back as the caller's Unbinder.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewLiveRoomActivity_ViewBinder implements ViewBinder<NewLiveRoomActivity> {
  @Override
  public Unbinder bind(Finder finder, NewLiveRoomActivity target, Object source) {
    return new NewLiveRoomActivity_ViewBinding<>(target, finder, source);
  }
}
