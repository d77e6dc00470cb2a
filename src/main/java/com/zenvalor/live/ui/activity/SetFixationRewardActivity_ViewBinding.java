/*
 * Binds SetFixationRewardActivity's grid and title fields to views looked up by id, under the
 * window's decor view or a given root. It clears those fields on unbind.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SetFixationRewardActivity_ViewBinding implements Unbinder {
    private SetFixationRewardActivity target;

    @UiThread
    public SetFixationRewardActivity_ViewBinding(SetFixationRewardActivity target) {
        // The one-argument form searches the whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetFixationRewardActivity_ViewBinding(SetFixationRewardActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing from the source or the view is not of
        // the expected type.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.fixation_reward_grid_view, "field 'mGridView'", GridView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetFixationRewardActivity target = this.target;
        // Because the target is nulled before the fields are cleared, calling unbind a second time
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.mTitle = null;
    }
}
