/*
 * Exposes the tab strip and the view pager of an inflated message layout as typed fields, resolved
 * once in the constructor from the slot table. The layout has no variables, so after the single
 * initial pass the flags stay clear until invalidateAll is called again. bind refuses any view not
 * tagged with this layout's marker.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.component.NonSwipeableViewPager;
import com.zenvalor.live.component.SlidingTabLayout;

public class FragmentMessageFeedBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The tab layout takes slot 1 and the pager slot 2. With the root in slot 0, that gives
        // the array size of 3 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTabLayout, 1);
        sViewsWithIds.put(R.id.viewpager_message_center, 2);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final NonSwipeableViewPager viewPager;

    public FragmentMessageFeedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tabLayout = (SlidingTabLayout) views[1];
        this.root = (LinearLayout) views[0];
        // Clearing the root tag removes the layout marker that bind matched, before setRootTag
        // attaches this binding to the root.
        this.root.setTag(null);
        this.viewPager = (NonSwipeableViewPager) views[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 rather than 0 marks one pass as pending. requestRebind then schedules
            // executeBindings, which clears it.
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
        // With no variables declared, any id is treated as set and the value is ignored.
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
    public static FragmentMessageFeedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws rather than casting views that belong to a
        // different layout.
        if ("layout/fragment_message_feed_0".equals(view.getTag())) {
            return new FragmentMessageFeedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
