/*
 * Gives typed access to the views of a recently-listened-book row. The constructor finds six views
 * by id into slots 1 to 6, plus the root at slot 0, and exposes them for callers to fill. No
 * variable is handled: setVariable stores nothing, and executeBindings only clears the flag that
 * invalidateAll set.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.StudyCircleProgress;

public class ItemRecentlyListenBookBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final StudyCircleProgress circleProgress;
    @NonNull
    public final ImageView ivGlobalPlay;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    public final TextView tvCourseDesc;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final TextView tvHasStudy;

    /**
     * Starts at -1 so a pending binding is reported before the constructor's invalidateAll sets
     * 0x1.
     */
    private long dirtyFlags = -1;

    public ItemRecentlyListenBookBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root found by its binding tag, plus the six views listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.circleProgress = (StudyCircleProgress) bindings[4];
        this.ivGlobalPlay = (ImageView) bindings[2];
        this.ivImage = (ImageView) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvCourseDesc = (TextView) bindings[6];
        this.tvCourseName = (TextView) bindings[3];
        this.tvHasStudy = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses.
            dirtyFlags = 0x1L;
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemRecentlyListenBookBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Throws unless the view's tag matches this layout's tag string.
        if (!"layout/item_recently_listen_book_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        // build binding
        return new ItemRecentlyListenBookBinding(bindingComponent, view);
    }

    static {
        // Each id maps to the slot the constructor casts; changing a number here requires the
        // matching change there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
        sViewsWithIds.put(R.id.ivGlobalPlay, 2);
        sViewsWithIds.put(R.id.tvCourseName, 3);
        sViewsWithIds.put(R.id.circleProgress, 4);
        sViewsWithIds.put(R.id.tvHasStudy, 5);
        sViewsWithIds.put(R.id.tvCourseDesc, 6);
    }
    // end binding scope
}
