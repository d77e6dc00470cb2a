/*
 * Lets Butter Knife bind a TopicMemberListActivity by building its ViewBinding from the finder and
 * source, and returns that binding as the Unbinder.
 */
package com.zenvalor.live.ui.activity.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicMemberListActivity_ViewBinder implements ViewBinder<TopicMemberListActivity> {
    @Override public Unbinder bind(Finder finder, TopicMemberListActivity target, Object source) {
        return new TopicMemberListActivity_ViewBinding<>(target, finder, source);
    }
}
