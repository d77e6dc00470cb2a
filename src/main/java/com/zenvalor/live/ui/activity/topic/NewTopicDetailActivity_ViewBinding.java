/*
 * Assigns the router screen's mErrorView at construction and nulls it in unbind. A decor-view, a
 * given-view and a Finder constructor each run the same lookup.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Binds the error view of the topic router screen. A layout without R.id.error_view fails at bind
 * time instead of leaving the field null.
 */
public class NewTopicDetailActivity_ViewBinding<T extends NewTopicDetailActivity> implements Unbinder {
    private NewTopicDetailActivity target;

    @UiThread
    public NewTopicDetailActivity_ViewBinding(NewTopicDetailActivity target) {
        // Delegates with the decor view, so the search covers the whole window's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewTopicDetailActivity_ViewBinding(NewTopicDetailActivity target, View source) {
        this.target = target;

        // The view is taken as a plain View, so no cast is checked and any widget type with this
        // id fits.
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    }

    public NewTopicDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewTopicDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once unbound, the holder can't be reused: a second unbind throws because target is
        // already null.
        this.target = null;

        target.mErrorView = null;
    }
}
