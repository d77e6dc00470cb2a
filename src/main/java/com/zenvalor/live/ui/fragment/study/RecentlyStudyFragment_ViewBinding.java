/*
 * Finds the three views RecentlyStudyFragment marks with @BindView in the inflated layout and
 * assigns them to its fields, then sets those fields back to null on unbind.
 */
package com.zenvalor.live.ui.fragment.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.EmptyLayout;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class RecentlyStudyFragment_ViewBinding implements Unbinder {
    private RecentlyStudyFragment target;

    @UiThread
    public RecentlyStudyFragment_ViewBinding(RecentlyStudyFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or, for the typed lookups, if the view has
        // another class. The field description names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
        target.recommend = Utils.findRequiredView(source, R.id.recommend, "field 'recommend'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentlyStudyFragment target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.emptyLayout = null;
        target.recommend = null;
    }
}
