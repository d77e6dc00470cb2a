/*
 * Wraps a voice-message layout that inflates to an array of root views rather than a single one.
 * It exposes the icon, seek bar, length label, loading wheel and two containers for callers to
 * drive directly. No variable is bound, so executeBindings only clears the flag that invalidateAll
 * set.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.ProgressWheel;

public class ItemVoiceBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivVoice;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    public final ProgressWheel progressLoad;
    @NonNull
    public final SeekBar sbVoice;
    @NonNull
    public final TextView tvRoot;
    @NonNull
    public final TextView tvVoiceLength;

    private long dirtyFlags = -1;

    /**
     * root[0] becomes the binding's root view, while mapBindings scans every view in the array.
     */
    public ItemVoiceBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        super(bindingComponent, root[0], 0);
        // Six slots: tvRoot at 0 and llRoot at 1 are found by binding tag and have their tags
        // cleared; slots 2 to 5 are found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivVoice = (ImageView) bindings[2];
        this.llRoot = (LinearLayout) bindings[1];
        this.llRoot.setTag(null);
        this.progressLoad = (ProgressWheel) bindings[5];
        this.sbVoice = (SeekBar) bindings[3];
        this.tvRoot = (TextView) bindings[0];
        this.tvRoot.setTag(null);
        this.tvVoiceLength = (TextView) bindings[4];
        // Records this binding on the views in the array, not only on root[0].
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
        // Returns true for every id and stores nothing.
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

    static {
        // Slots 2 to 5 line up with the constructor's casts for ivVoice, sbVoice, tvVoiceLength
        // and progressLoad.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVoice, 2);
        sViewsWithIds.put(R.id.sbVoice, 3);
        sViewsWithIds.put(R.id.tvVoiceLength, 4);
        sViewsWithIds.put(R.id.progressLoad, 5);
    }
    // end binding scope
}
