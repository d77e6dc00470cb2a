/*
 * Binds a CourseWareActivity by creating its ViewBinding with the given finder and source, and
 * returns that binding for the later unbind call.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseWareActivity_ViewBinder implements ViewBinder<CourseWareActivity> {
    @Override public Unbinder bind(Finder finder, CourseWareActivity target, Object source) {
        return new CourseWareActivity_ViewBinding<>(target, finder, source);
    }
}
