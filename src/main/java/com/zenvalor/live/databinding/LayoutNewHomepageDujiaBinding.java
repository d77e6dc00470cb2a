/*
 * Exposes typed references to a two-column layout in which each side has a container, an image and
 * title, editor and tag text views, all under a LinearLayout root. No data variables are bound.
 * The constructor resolves all eleven slots through mapBindings, stores this binding on the root
 * and requests a rebind. The rebind only clears the dirty flag, so views are filled in by whatever
 * code holds this binding. bind accepts only a root tagged with this layout's name.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.RoundScaleImageView;

public class LayoutNewHomepageDujiaBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView editorLeft;
    @NonNull
    public final TextView editorRight;
    private long mDirtyFlags;
    @NonNull
    public final RoundScaleImageView imgLeft;
    @NonNull
    public final RoundScaleImageView imgRight;
    @NonNull
    public final LinearLayout layoutLeft;
    @NonNull
    public final LinearLayout layoutRight;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tagLeft;
    @NonNull
    public final TextView tagRight;
    @NonNull
    public final TextView titleLeft;
    @NonNull
    public final TextView titleRight;
    
    static {
        // The left column takes slots 1 to 5 and the right column takes 6 to 10, in the same
        // order: container, image, title, editor, tag. Slot 0 is the root, giving 11 slots.
        final SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layoutLeft, 1);
        viewsWithIds.put(R.id.imgLeft, 2);
        viewsWithIds.put(R.id.titleLeft, 3);
        viewsWithIds.put(R.id.editorLeft, 4);
        viewsWithIds.put(R.id.tagLeft, 5);
        viewsWithIds.put(R.id.layout_right, 6);
        viewsWithIds.put(R.id.imgRight, 7);
        viewsWithIds.put(R.id.titleRight, 8);
        viewsWithIds.put(R.id.editorRight, 9);
        viewsWithIds.put(R.id.tagRight, 10);
        sIncludes = null;
        sViewsWithIds = viewsWithIds;
    }
    
    public LayoutNewHomepageDujiaBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Overwritten with 1 by invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, view, 11, LayoutNewHomepageDujiaBinding.sIncludes, LayoutNewHomepageDujiaBinding.sViewsWithIds);
        this.editorLeft = (TextView)bindings[4];
        this.editorRight = (TextView)bindings[9];
        this.imgLeft = (RoundScaleImageView)bindings[2];
        this.imgRight = (RoundScaleImageView)bindings[7];
        this.layoutLeft = (LinearLayout)bindings[1];
        this.layoutRight = (LinearLayout)bindings[6];
        // The root comes from slot 0 and is kept private. Callers reach the columns through the
        // public fields.
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.tagLeft = (TextView)bindings[5];
        this.tagRight = (TextView)bindings[10];
        this.titleLeft = (TextView)bindings[3];
        this.titleRight = (TextView)bindings[8];
        // Stores this binding on the root view so it can be retrieved from the view.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // Under the instance lock, like every other read and write of mDirtyFlags.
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
        // The layout declares no variables, and this method accepts any id without storing a
        // value.
        return true;
    }
    
    @NonNull
    public static LayoutNewHomepageDujiaBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Requires the exact tag string for this layout. A null or different tag leads to a
        // RuntimeException naming the tag that was found.
        if ("layout/layout_new_homepage_dujia_0".equals(view.getTag())) {
            return new LayoutNewHomepageDujiaBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    protected void executeBindings() {
        // Resets the flag to 0 so hasPendingBindings returns false. No view is changed.
        synchronized (this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
