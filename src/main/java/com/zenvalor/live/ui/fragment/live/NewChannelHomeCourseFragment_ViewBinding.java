/*
 * Binds the course page fragment's single list view by id and clears it on unbind(), following
 * ButterKnife's Unbinder contract, where unbind() may run only once.
 */
package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewChannelHomeCourseFragment_ViewBinding implements Unbinder {
    private NewChannelHomeCourseFragment target;

    @UiThread
    public NewChannelHomeCourseFragment_ViewBinding(NewChannelHomeCourseFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks recyclerView or if that view is not a SuperRecyclerView.
        target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'superRecyclerView'", SuperRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewChannelHomeCourseFragment target = this.target;
        // A second unbind() throws here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.superRecyclerView = null;
    }
}
