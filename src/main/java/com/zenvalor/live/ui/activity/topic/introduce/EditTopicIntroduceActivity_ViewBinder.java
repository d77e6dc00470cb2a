/*
 * Binds an EditTopicIntroduceActivity by building its ViewBinding from the given finder and
 * source, and returns that new binding so it can be unbound.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditTopicIntroduceActivity_ViewBinder implements ViewBinder<EditTopicIntroduceActivity> {
    @Override public Unbinder bind(Finder finder, EditTopicIntroduceActivity target, Object source) {
        return new EditTopicIntroduceActivity_ViewBinding<>(target, finder, source);
    }
}
