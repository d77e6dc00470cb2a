/*
 * Wraps a one-view row whose linear layout root has no mapped children, and accepts a
 * SearchPresenter variable that it only stores. executeBindings clears the dirty flags and writes
 * nothing, and onFieldChange always reports false. bind checks that the view carries this layout's
 * tag before constructing.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvalor.live.presenter.SearchPresenter;

public class ItemDbSearchEmptyItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by resource id; only the root is mapped.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private SearchPresenter presenter;
    /**
     * Bit 2 is the full-rebind bit set by invalidateAll; setPresenter sets no bit.
     */
    private long dirtyFlags = -1;

    public ItemDbSearchEmptyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot, the root layout at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2, replacing the initial -1, so hasPendingBindings reports true until the
            // next pass.
            this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 is the only accepted variable; other ids return false, and a non-SearchPresenter
        // object throws ClassCastException.
        if (6 == variableId) {
            setPresenter((SearchPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the presenter; it marks no dirty bit and requests no rebind.
     */
    public void setPresenter(@Nullable SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock; no view is written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemDbSearchEmptyItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws RuntimeException naming the tag found.
        if (!"layout/item_db_search_empty_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDbSearchEmptyItemBinding(bindingComponent, view);
    }
}
