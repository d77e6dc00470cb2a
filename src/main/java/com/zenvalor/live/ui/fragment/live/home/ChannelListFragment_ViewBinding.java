/*
 * Binds ChannelListFragment's error view and channel list to its fields, either from a View or
 * through a Finder, and nulls them in unbind. The target field is the shared state: either
 * constructor sets it, and unbind reads and clears it once.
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
 * Binds the @BindView fields of ChannelListFragment (mErrorView, mRecyclerView); every view is
 * required, so a layout without one of the ids fails at bind time instead of leaving the field
 * null.
 */
public class ChannelListFragment_ViewBinding<T extends ChannelListFragment> implements Unbinder {
    private ChannelListFragment target;

    @UiThread
    public ChannelListFragment_ViewBinding(ChannelListFragment target, View source) {
        this.target = target;

        // findRequiredView checks only that error_view exists; the channel list below must also be
        // a SuperRecyclerView or binding throws.
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'mRecyclerView'", SuperRecyclerView.class);
    }

    /**
     * Same ids and order as the View constructor but routed through the given Finder, so source is
     * whatever object that Finder searches; change both constructors together.
     */
    public ChannelListFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.channel_list, "field 'mRecyclerView'", SuperRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above rejects every later call even
        // though the fields are nulled afterwards.
        this.target = null;

        target.mErrorView = null;
        target.mRecyclerView = null;
    }
}
