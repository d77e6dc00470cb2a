/*
 * Binds an inflated search list layout to a fail view and a recycler list. It also holds a
 * SearchPresenter variable that setVariable or setPresenter can store. The presenter is only kept
 * in a field: executeBindings reads none of it, so no view changes when it is set. bind accepts
 * only a root tagged with this layout's marker, and the constructor queues one pass that clears
 * the flags.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentSearchListBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The fail view takes slot 1 and the list slot 2. With the root at 0, that gives the array
        // size of 3 below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fail_ui, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    private long mDirtyFlags = -1L;
    /**
     * Typed as a plain View, so callers only get generic View methods on it.
     */
    @Nullable
    public final View failUi;
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final SuperRecyclerView recyclerView;

    public FragmentSearchListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.failUi = (View) views[1];
        this.root = (FrameLayout) views[0];
        this.root.setTag(null);
        this.recyclerView = (SuperRecyclerView) views[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Here the full-pass bit is 2 rather than 1. hasPendingBindings only checks for any
            // nonzero value, so either would report pending work.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 6 stores the value through setPresenter. Any other id returns false, telling the
        // caller this binding does not hold that variable.
        boolean variableSet = true;
        // 6 is the presenter variable id
        if (6 == variableId) {
            // The cast throws ClassCastException if a value of another type is passed under id 6;
            // null is stored as is.
            setPresenter((com.zenvalor.live.presenter.SearchPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Nullable
    private SearchPresenter presenter;

    public void setPresenter(@Nullable SearchPresenter presenter) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so
        // hasPendingBindings is unchanged by this call.
        this.presenter = presenter;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears all pending bits without touching any view.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentSearchListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException naming the tag.
        if ("layout/fragment_search_list_0".equals(view.getTag())) {
            return new FragmentSearchListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
