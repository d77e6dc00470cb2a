/*
 * Wraps an inflated feed fragment layout so callers reach its app bar, collapsing toolbar,
 * toolbar, recycler list, menu layout and two image views through typed final fields instead of
 * repeated lookups. The static id table tells the data binding runtime which array slot each view
 * lands in, and the constructor casts each slot once. The root tag check in bind keeps a view from
 * another layout from being wrapped. No variables are bound, so the dirty flag only tracks the one
 * initial pass that invalidateAll schedules.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentFeedBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the views array built by mapBindings. Slot 0 is kept
        // for the root, so these start at 1, and the highest, 8, sets the array size of 9 passed
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rool_layout, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.ry_menu, 6);
        sViewsWithIds.put(R.id.follow, 7);
        sViewsWithIds.put(R.id.iv_publish, 8);
    }

    /**
     * Pending-work bits. Starting at -1 sets every bit, so hasPendingBindings reports true until
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView follow;
    @NonNull
    public final ImageView publishIcon;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RelativeLayout menuLayout;
    @NonNull
    public final Toolbar toolbar;

    public FragmentFeedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 9 must stay one more than the largest slot in sViewsWithIds, or the casts
        // below index past the end of the array.
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) views[2];
        this.collapsingToolbar = (CollapsingToolbarLayout) views[3];
        this.follow = (ImageView) views[7];
        this.publishIcon = (ImageView) views[8];
        // Slot 0 is the layout root. Clearing its tag drops the layout marker that bind checked,
        // and setRootTag then links the root to this binding.
        this.root = (RelativeLayout) views[0];
        this.root.setTag(null);
        this.recyclerView = (SuperRecyclerView) views[5];
        // The id rool_layout sits in slot 1, so this field comes from there, not from the root
        // slot 0.
        this.coordinatorLayout = (CoordinatorLayout) views[1];
        this.menuLayout = (RelativeLayout) views[6];
        this.toolbar = (Toolbar) views[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the read-and-clear in executeBindings, so a rebind request written
        // here is not lost between the two.
        synchronized (this) {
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
        // This layout declares no variables, so every id is reported as accepted and the value is
        // dropped.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only clears the flags, which makes hasPendingBindings
            // false afterwards.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFeedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the feed layout marker is accepted. Any other tag, including
        // null, ends in a RuntimeException that names the tag.
        if ("layout/fragment_feed_0".equals(view.getTag())) {
            return new FragmentFeedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
