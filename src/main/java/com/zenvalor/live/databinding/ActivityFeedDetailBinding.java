/*
 * Gives typed access to the feed detail screen's views: the root RelativeLayout, the top bar, the
 * list, and the comment input row with its text field and send button. No data variables are
 * bound. Construction resolves the views by ID through mapBindings, stores this binding on the
 * root and schedules a rebind. The rebind only clears the dirty flag and changes no view. bind
 * accepts only a root tagged with this layout's name.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ActivityFeedDetailBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout commentInput;
    @NonNull
    public final EditText etInput;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final TextView send;
    @NonNull
    public final TopBarView toolbar;
    
    static {
        // Assigns each ID'd view a slot from 1 to 5 in the mapBindings result. Slot 0 is the root,
        // so six slots are requested.
        final SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.recyclerView, 2);
        viewsWithIds.put(R.id.commentInput, 3);
        viewsWithIds.put(R.id.etInput, 4);
        viewsWithIds.put(R.id.send, 5);
        sIncludes = null;
        sViewsWithIds = viewsWithIds;
    }
    
    public ActivityFeedDetailBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Immediately replaced by invalidateAll at the end of the constructor, which sets the flag
        // to 1.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, view, 6, ActivityFeedDetailBinding.sIncludes, ActivityFeedDetailBinding.sViewsWithIds);
        this.commentInput = (LinearLayout)bindings[3];
        this.etInput = (EditText)bindings[4];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // The root is read from slot 0 of the array rather than through the ID table.
        this.mboundView0.setTag(null);
        this.recyclerView = (SuperRecyclerView)bindings[2];
        this.send = (TextView)bindings[5];
        this.toolbar = (TopBarView)bindings[1];
        // Stores this binding on the root so it can be retrieved from the view.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // Guarded by the instance lock, shared with hasPendingBindings and executeBindings, so the
        // flag is read and written consistently across threads.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Nothing is stored and every id is reported as set.
        return true;
    }
    
    @NonNull
    public static ActivityFeedDetailBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag string. A missing or different tag raises a
        // RuntimeException that shows the tag found.
        if ("layout/activity_feed_detail_0".equals(view.getTag())) {
            return new ActivityFeedDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    protected void executeBindings() {
        // The only effect is resetting the flag to 0, so hasPendingBindings then returns false.
        synchronized (this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
