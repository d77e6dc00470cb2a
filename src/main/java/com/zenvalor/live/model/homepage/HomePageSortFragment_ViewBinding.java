/*
 * Assigns HomePageSortFragment's mRecyclerView and fail_ui from the inflated layout and clears
 * them again on unbind. The first constructor looks views up in a View through Utils; the second
 * looks them up through a Finder over any source object. Both assign the same two fields. unbind
 * works once per binding: it drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.zenvalor.live.model.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binds the @BindView fields of HomePageSortFragment (mRecyclerView, fail_ui); every view is
 * required, so a layout without one of the ids fails at bind time instead of leaving the field
 * null.
 */
public class HomePageSortFragment_ViewBinding<T extends HomePageSortFragment> implements Unbinder {
    private HomePageSortFragment target;

    @UiThread
    public HomePageSortFragment_ViewBinding(HomePageSortFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, so a view with this id that is not
        // a SuperRecyclerView fails here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    }

    public HomePageSortFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.fail_ui = finder.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageSortFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets a repeated unbind be detected.
        this.target = null;

        // Nulling the fields lets the fragment's old views be freed while the fragment itself
        // lives on.
        target.mRecyclerView = null;
        target.fail_ui = null;
    }
}
