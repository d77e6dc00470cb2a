/*
 * Binds NewLiveHomeActivity's top bar, list and error view, failing at bind time if any id is
 * missing; unbind() clears the three fields, and a second unbind() throws because the stored
 * target is already null.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewLiveHomeActivity_ViewBinding implements Unbinder {
    private NewLiveHomeActivity target;

    @UiThread
    public NewLiveHomeActivity_ViewBinding(NewLiveHomeActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewLiveHomeActivity_ViewBinding(NewLiveHomeActivity target, View source) {
        this.target = target;

        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
        // Kept as a plain View, so any view type may carry this id.
        target.error_view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLiveHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarView = null;
        target.recyclerView = null;
        target.error_view = null;
    }
}
