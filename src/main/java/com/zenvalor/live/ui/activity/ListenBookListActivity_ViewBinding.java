/*
 * Binds the activity's three view fields by looking up their ids under a root view, and nulls them
 * again on unbind.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ListenBookListActivity_ViewBinding implements Unbinder {

    private ListenBookListActivity target;

    @UiThread
    public ListenBookListActivity_ViewBinding(ListenBookListActivity target) {
        // Uses the window's decor view as the lookup root, so it only finds the views once the
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListenBookListActivity_ViewBinding(ListenBookListActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw when an id is missing or has the wrong view type,
        // and the message names the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenBookListActivity target = this.target;
        // A second unbind throws instead of passing silently; the target reference is dropped
        // before the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.mTopBarView = null;
        target.fail_ui = null;
    }
}
