/*
 * Connects a TopicSettingActivity to its ViewBinding: each bind call builds a new binding from
 * finder and source and returns it.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicSettingActivity_ViewBinder implements ViewBinder<TopicSettingActivity> {
    @Override public Unbinder bind(Finder finder, TopicSettingActivity target, Object source) {
        return new TopicSettingActivity_ViewBinding<>(target, finder, source);
    }
}
