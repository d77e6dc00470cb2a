/*
 * Holds typed references to the root LinearLayout and five ID'd views of the channel download
 * layout, with no data variables bound to them. The constructor finds each view through
 * mapBindings using the static ID-to-index table, stores this binding on the root, and marks it
 * dirty. executeBindings only clears that mark, so a rebind pushes nothing into the views. Callers
 * get an instance through bind, which rejects a root whose tag does not name this layout.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

public class ActivityChannelDownloadBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final TextView downloadMore;
    @NonNull
    public final TextView internalStorage;
    @NonNull
    public final ImageView ivBack;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvTitle;
    
    static {
        // Maps each view ID to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so indices start at 1 and the array size passed in the constructor is 6.
        final SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivBack, 1);
        viewsWithIds.put(R.id.tvTitle, 2);
        viewsWithIds.put(R.id.downloadMore, 3);
        viewsWithIds.put(R.id.internal_storage, 4);
        viewsWithIds.put(R.id.content, 5);
        sIncludes = null;
        sViewsWithIds = viewsWithIds;
    }
    
    public ActivityChannelDownloadBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Sets all bits, but invalidateAll at the end of the constructor replaces this with 1
        // before any rebind can run.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, view, 6, ActivityChannelDownloadBinding.sIncludes, ActivityChannelDownloadBinding.sViewsWithIds);
        this.content = (FrameLayout)bindings[5];
        this.downloadMore = (TextView)bindings[3];
        this.internalStorage = (TextView)bindings[4];
        this.ivBack = (ImageView)bindings[1];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (TextView)bindings[2];
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // The flag word is read and written only under the instance lock, which hasPendingBindings
        // and executeBindings also take.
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
        // No variables exist for this layout. Any id is reported as handled and nothing is stored.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @NonNull
    public static ActivityChannelDownloadBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A null tag or any other string fails the equals check and falls through to the
        // exception, which includes the tag found.
        if ("layout/activity_channel_download_0".equals(view.getTag())) {
            return new ActivityChannelDownloadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    protected void executeBindings() {
        // Clearing the flag is the only effect, after which hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized (this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
