/*
 * Holds typed references to a four-view row: a linear layout root, a head image, a title text and
 * a course-count text. It declares no data variables. The constructor maps the views and requests
 * a rebind, but executeBindings only resets the dirty flags, so callers set the image and texts
 * through the public fields. bind refuses a view whose tag is not this layout's.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

public class ItemCollectListenBookBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Three children are found by resource id, in slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView headImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView courseCountText;
    @NonNull
    public final TextView titleText;
    /**
     * Only bit 1 is used, set by invalidateAll; nonzero means a pass is pending.
     */
    private long dirtyFlags = -1;

    public ItemCollectListenBookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 head image, 2 title, 3 course count; the casts below rely on this
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.headImage = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, since the children are found by id.
        this.rootLayout.setTag(null);
        this.courseCountText = (TextView) bindings[3];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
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
    public static ItemCollectListenBookBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws RuntimeException naming the tag found.
        if (!"layout/item_collect_listen_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCollectListenBookBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_courses, 3);
    }
}
