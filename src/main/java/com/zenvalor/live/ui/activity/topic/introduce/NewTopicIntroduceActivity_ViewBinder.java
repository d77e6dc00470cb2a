/*
 * Binds a NewTopicIntroduceActivity by building its ViewBinding from the given finder and source,
 * and returns that new binding so it can be unbound.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTopicIntroduceActivity_ViewBinder implements ViewBinder<NewTopicIntroduceActivity> {
    @Override public Unbinder bind(Finder finder, NewTopicIntroduceActivity target, Object source) {
        return new NewTopicIntroduceActivity_ViewBinding<>(target, finder, source);
    }
}
