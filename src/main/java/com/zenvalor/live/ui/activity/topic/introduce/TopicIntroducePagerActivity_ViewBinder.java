/*
 * Gives ButterKnife a factory for TopicIntroducePagerActivity. bind creates a
 * TopicIntroducePagerActivity_ViewBinding, whose constructor finds and assigns all of the
 * activity's views, and returns it as the Unbinder that later releases them.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The type Topic introduce pager activity view binder.
 */
public final class TopicIntroducePagerActivity_ViewBinder implements ViewBinder<TopicIntroducePagerActivity> {
    @Override
    public Unbinder bind(final Finder finder, final TopicIntroducePagerActivity target, Object source) {
        return new TopicIntroducePagerActivity_ViewBinding(target, finder, source);
    }
}
