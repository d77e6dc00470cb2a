/*
 * Lets ButterKnife bind a LiveRoomActivity by returning a new LiveRoomActivity_ViewBinding built
 * from the given finder, target and source.
 */
package com.zenvalor.live.ui.activity.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveRoomActivity_ViewBinder implements ViewBinder<LiveRoomActivity> {
    @Override
    public Unbinder bind(Finder finder, LiveRoomActivity target, Object source) {
        return new LiveRoomActivity_ViewBinding<>(target, finder, source);
    }
}
