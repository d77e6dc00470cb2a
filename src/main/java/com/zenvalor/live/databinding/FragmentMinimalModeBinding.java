/*
 * Gives typed access to the views of an inflated minimal mode layout. These are a recycler list, a
 * top bar with cover, name, play sign, share, more and drop icons, a tab strip with its container,
 * a comment input row with a divider, and a back-to-top icon. The static table places each id in a
 * fixed slot of the array that mapBindings fills, and the constructor casts the slots into final
 * fields. The root itself is an EmptyLayout and is exposed publicly. bind only accepts a root
 * tagged with this layout's marker, and with no variables executeBindings only clears the pending
 * flag.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.widget.EmptyLayout;

public class FragmentMinimalModeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen ids fill slots 1 to 15 and slot 0 is the root, so the array size passed to
        // mapBindings is 16. Changing any slot number here must be matched in the cast that reads
        // it in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.topView, 2);
        sViewsWithIds.put(R.id.ivMinimalDrop, 3);
        sViewsWithIds.put(R.id.llTopContent, 4);
        sViewsWithIds.put(R.id.ivTopCoverPlay, 5);
        sViewsWithIds.put(R.id.tvTopName, 6);
        sViewsWithIds.put(R.id.ivPlaySign, 7);
        sViewsWithIds.put(R.id.ivMinimalShare, 8);
        sViewsWithIds.put(R.id.ivMinimalMore, 9);
        sViewsWithIds.put(R.id.layout_tab_contain, 10);
        sViewsWithIds.put(R.id.tabLayout, 11);
        sViewsWithIds.put(R.id.commentInput, 12);
        sViewsWithIds.put(R.id.line, 13);
        sViewsWithIds.put(R.id.etInput, 14);
        sViewsWithIds.put(R.id.toTop, 15);
    }

    /**
     * Starts with every bit set, so the binding reports pending work until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout commentInput;
    @NonNull
    public final TextView etInput;
    @NonNull
    public final ImageView minimalDrop;
    @NonNull
    public final ImageView minimalMore;
    @NonNull
    public final ImageView minimalShare;
    @NonNull
    public final ImageView playSign;
    @NonNull
    public final ImageView topCoverPlay;
    @NonNull
    public final EmptyLayout root;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout topContent;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ImageView toTop;
    @NonNull
    public final RelativeLayout topView;
    @NonNull
    public final TextView topName;

    public FragmentMinimalModeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below relies on the view type found at its slot. If a layout change puts a
        // different widget type under one of these ids, the constructor throws ClassCastException.
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.commentInput = (LinearLayout) views[12];
        this.etInput = (TextView) views[14];
        this.minimalDrop = (ImageView) views[3];
        this.minimalMore = (ImageView) views[9];
        this.minimalShare = (ImageView) views[8];
        this.playSign = (ImageView) views[7];
        this.topCoverPlay = (ImageView) views[5];
        // The root slot holds an EmptyLayout. Clearing its tag drops the layout marker so that
        // setRootTag can attach this binding instead.
        this.root = (EmptyLayout) views[0];
        this.root.setTag(null);
        this.tabContainer = (LinearLayout) views[10];
        // Kept as a plain View, so callers only get generic View methods on it without a cast.
        this.line = (View) views[13];
        this.topContent = (LinearLayout) views[4];
        this.recyclerView = (RecyclerView) views[1];
        this.tabLayout = (SlidingTabLayout) views[11];
        this.toTop = (ImageView) views[15];
        this.topView = (RelativeLayout) views[2];
        this.topName = (TextView) views[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single full-pass bit and schedules executeBindings through requestRebind.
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
        // No variables exist, so every id is accepted and the value is ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; no view receives any value from this pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentMinimalModeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, null included, with a
        // RuntimeException naming the tag.
        if ("layout/fragment_minimal_mode_0".equals(view.getTag())) {
            return new FragmentMinimalModeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
