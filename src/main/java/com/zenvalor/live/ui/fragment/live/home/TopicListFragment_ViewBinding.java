/*
 * Binds TopicListFragment's topic list (R.id.topic_list, as a SuperRecyclerView) and error view to
 * the fragment's fields, either from a View or through a Finder, and clears them in unbind. The
 * shared target field is what lets unbind run only once.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the @BindView fields of TopicListFragment (mRecyclerView, mErrorView); every view is
 * required, so a layout without one of the ids fails at bind time instead of leaving the field
 * null.
 */
public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
    private TopicListFragment target;

    @UiThread
    public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
        this.target = target;

        // Throws if topic_list is absent or is not a SuperRecyclerView; the error view below only
        // has to exist.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    }

    /**
     * Finder variant with the same ids and order; keep it in step with the View constructor when a
     * binding changes.
     */
    public TopicListFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_list, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind throws at the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mErrorView = null;
    }
}
