/*
 * Wraps an inflated layout whose LinearLayout root holds one SuperRecyclerView, and gives callers
 * the list through a typed field. The constructor resolves the list from its slot, replaces the
 * root's layout marker tag with this binding, and queues one pass. Since the layout declares no
 * variables, that pass only clears the flags.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentSelectFeedTypeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list is the only id view, at slot 1, so mapBindings is given a size of 2.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final SuperRecyclerView recyclerView;

    public FragmentSelectFeedTypeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) views[0];
        // Removing the layout marker from the root lets setRootTag attach this binding in its
        // place.
        this.root.setTag(null);
        this.recyclerView = (SuperRecyclerView) views[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One pending bit is enough because there is a single pass and no variables.
            this.mDirtyFlags = 1L;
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
        // No variable ids exist, so the value is dropped and true is returned for every id.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentSelectFeedTypeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's marker tag, including one with a null tag, leads to a
        // RuntimeException.
        if ("layout/fragment_select_feed_type_0".equals(view.getTag())) {
            return new FragmentSelectFeedTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
