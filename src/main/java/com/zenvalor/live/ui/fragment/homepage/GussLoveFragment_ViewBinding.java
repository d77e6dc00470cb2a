/*
 * Binds the view with id recyclerView to the fragment's mRecyclerView field and nulls it again on
 * unbind; the lookup is required, so a layout lacking that id fails at bind time.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class GussLoveFragment_ViewBinding<T extends GussLoveFragment> implements Unbinder {
    private GussLoveFragment target;

    @UiThread
    public GussLoveFragment_ViewBinding(GussLoveFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
    }

    /**
     * Same binding, looked up through a Finder on any source object; it is the only use of the
     * type parameter T.
     */
    public GussLoveFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GussLoveFragment target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
