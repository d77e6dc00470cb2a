/*
 * Holds typed references to a layout of one large item on the left and two smaller items on the
 * right, each with an image and editor, title and count text views under a LinearLayout root. It
 * binds no variables. The constructor resolves all thirteen slots via mapBindings, stores this
 * binding on the root and schedules a rebind. The rebind only clears the dirty flag. bind checks
 * the root tag before constructing.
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

public class LayoutNewHomepageJingxuanBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView editorSelect;
    @NonNull
    public final TextView editorSelectRight1;
    @NonNull
    public final TextView editorSelectRight2;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView personNumLeft;
    @NonNull
    public final TextView personNumRight1;
    @NonNull
    public final TextView personNumRight2;
    @NonNull
    public final ImageView right1Image;
    @NonNull
    public final ImageView right2Image;
    @NonNull
    public final ImageView titleImageLeft;
    @NonNull
    public final TextView titleLeft;
    @NonNull
    public final TextView titleLeftRight1;
    @NonNull
    public final TextView titleLeftRight2;
    
    static {
        // Each item takes four consecutive slots: left 1 to 4, first right 5 to 8, second right 9
        // to 12. The IDs left, right1 and right2 fill the image fields titleImageLeft, right1Image
        // and right2Image.
        final SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.left, 1);
        viewsWithIds.put(R.id.editorSelect, 2);
        viewsWithIds.put(R.id.titleLeft, 3);
        viewsWithIds.put(R.id.personNumLeft, 4);
        viewsWithIds.put(R.id.right1, 5);
        viewsWithIds.put(R.id.editorSelectRight1, 6);
        viewsWithIds.put(R.id.titleLeftRight1, 7);
        viewsWithIds.put(R.id.personNumRight1, 8);
        viewsWithIds.put(R.id.right2, 9);
        viewsWithIds.put(R.id.editorSelectRight2, 10);
        viewsWithIds.put(R.id.titleLeftRight2, 11);
        viewsWithIds.put(R.id.personNumRight2, 12);
        sIncludes = null;
        sViewsWithIds = viewsWithIds;
    }
    
    public LayoutNewHomepageJingxuanBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // invalidateAll at the end of the constructor replaces this with 1.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, view, 13, LayoutNewHomepageJingxuanBinding.sIncludes, LayoutNewHomepageJingxuanBinding.sViewsWithIds);
        this.editorSelect = (TextView)bindings[2];
        this.editorSelectRight1 = (TextView)bindings[6];
        this.editorSelectRight2 = (TextView)bindings[10];
        // Slot 0 is the root, kept in a private field named root.
        this.root = (LinearLayout)bindings[0];
        this.root.setTag(null);
        this.personNumLeft = (TextView)bindings[4];
        this.personNumRight1 = (TextView)bindings[8];
        this.personNumRight2 = (TextView)bindings[12];
        // Slot 5 holds the view with ID right1, and slot 9 the view with ID right2.
        this.right1Image = (ImageView)bindings[5];
        this.right2Image = (ImageView)bindings[9];
        this.titleImageLeft = (ImageView)bindings[1];
        this.titleLeft = (TextView)bindings[3];
        this.titleLeftRight1 = (TextView)bindings[7];
        this.titleLeftRight2 = (TextView)bindings[11];
        // Stores this binding on the root so it can be looked up from that view.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // The flag is always accessed under the instance lock shared with hasPendingBindings and
        // executeBindings.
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
        // No variables are declared. Every id reports success and nothing is kept.
        return true;
    }
    
    @NonNull
    public static LayoutNewHomepageJingxuanBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only this exact tag passes. Otherwise, and when the tag is null, a RuntimeException
        // reports the tag found.
        if ("layout/layout_new_homepage_jingxuan_0".equals(view.getTag())) {
            return new LayoutNewHomepageJingxuanBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    protected void executeBindings() {
        // Only clears the flag so the binding no longer reports pending work. All views keep their
        // current content.
        synchronized (this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
