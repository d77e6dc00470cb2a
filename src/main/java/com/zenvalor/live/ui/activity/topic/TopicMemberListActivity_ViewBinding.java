/*
 * Writes three fields of the member activity from the layout: the SuperRecyclerView, the TextView
 * title and the untyped error view. unbind nulls the same three. The decor-view constructor
 * delegates to the given-view one, and the Finder constructor repeats the three lookups through
 * the Finder.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the member list, the title and the error view of the topic member screen; unbind clears
 * them.
 */
public class TopicMemberListActivity_ViewBinding<T extends TopicMemberListActivity> implements Unbinder {
    private TopicMemberListActivity target;

    @UiThread
    public TopicMemberListActivity_ViewBinding(TopicMemberListActivity target) {
        // The content view must already be set, since the ids are searched under the window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicMemberListActivity_ViewBinding(TopicMemberListActivity target, View source) {
        this.target = target;

        // Lookups run in field order, and the first missing or wrongly typed view throws, leaving
        // any later field unset.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_list_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
    }

    public TopicMemberListActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.member_list_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mErrorView = finder.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicMemberListActivity target = this.target;
        // A null target marks a finished unbind, so calling unbind twice throws rather than
        // repeating the clears.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTitle = null;
        target.mErrorView = null;
    }
}
