/*
 * Binds a search placeholder row whose root is a single TextView and which carries no data. The
 * constructor maps that view and marks the binding dirty, and the rebind pass only clears the
 * dirty bit.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemDbSearchEmptyTagBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView emptyText;
    /**
     * -1 marks everything dirty until the first executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemDbSearchEmptyTagBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Uses one slot, the root; with no id map, only tagged views are collected.
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        emptyText = (TextView) bindings[0];
        emptyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized ( this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized ( this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts and ignores any variable id, since there is nothing to hold.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized ( this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemDbSearchEmptyTagBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag when the view did not come from this layout.
        if (!"layout/item_db_search_empty_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDbSearchEmptyTagBinding(bindingComponent, view);
    }
}
