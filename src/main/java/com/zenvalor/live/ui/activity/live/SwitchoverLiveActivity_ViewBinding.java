/*
 * Fills three view fields of the switch-room activity from its layout and nulls the same three in
 * unbind. The decor-view constructor delegates to the given-view one. The Finder constructor, the
 * only user of the type parameter T, repeats the same lookups through the Finder.
 */
package com.zenvalor.live.ui.activity.live;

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
 * Binds the live room list, the error view and the title of the switch-room screen; unbind clears
 * them.
 */
public class SwitchoverLiveActivity_ViewBinding<T extends SwitchoverLiveActivity> implements Unbinder {
    private SwitchoverLiveActivity target;

    @UiThread
    public SwitchoverLiveActivity_ViewBinding(SwitchoverLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchoverLiveActivity_ViewBinding(SwitchoverLiveActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.switchover_live_list_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        // The error view is taken as a plain View with no type check, so any widget with this id
        // is accepted.
        target.mErrorView = Utils.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    /**
     * Here the Finder decides how ids are resolved against source, whose type the Finder defines;
     * ids and field names match the View form.
     */
    public SwitchoverLiveActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.switchover_live_list_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mErrorView = finder.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchoverLiveActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mErrorView = null;
        target.mTitle = null;
    }
}
