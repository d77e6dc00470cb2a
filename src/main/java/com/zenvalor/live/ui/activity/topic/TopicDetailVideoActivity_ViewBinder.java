/*
 * Lets Butter Knife bind a TopicDetailVideoActivity by creating its ViewBinding from the given
 * finder and source, and returns that binding for later unbinding.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicDetailVideoActivity_ViewBinder implements ViewBinder<TopicDetailVideoActivity> {
    @Override public Unbinder bind(Finder finder, TopicDetailVideoActivity target, Object source) {
        return new TopicDetailVideoActivity_ViewBinding<>(target, finder, source);
    }
}
