/*
 * Holds typed references to a list row's views for a FreePublicModel item. The constructor
 * resolves nine child views by id through mapBindings and exposes them as public fields for
 * callers to fill. setModel only stores the model, and executeBindings only clears the flags, so
 * no view is written from the model here.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.FreePublicModel;

public class ItemPublishClassHeadBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox cbPlaying;
    @NonNull
    public final RoundImageView ivHead;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    public final LinearLayout rlMain;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvIntro;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvStyle;
    // variables

    @Nullable
    private FreePublicModel model;

    /**
     * Starts at -1 so hasPendingBindings is true until invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    public ItemPublishClassHeadBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every child is located by id in slots 1 to 9, so only llRoot, found by its binding tag
        // at slot 0, has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.cbPlaying = (CheckBox) bindings[9];
        this.ivHead = (RoundImageView) bindings[8];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.rlMain = (LinearLayout) bindings[2];
        this.tvDate = (TextView) bindings[1];
        this.tvIntro = (TextView) bindings[5];
        this.tvName = (TextView) bindings[3];
        this.tvNum = (TextView) bindings[6];
        this.tvProgress = (TextView) bindings[7];
        this.tvStyle = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 and schedules a rebind; the following pass only resets the flags to 0.
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 7 is the model variable's id; any other id returns false.
        if (7 == variableId) {
            setModel((FreePublicModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model for later reads; it neither sets a dirty bit nor schedules a rebind.
     */
    public void setModel(@Nullable FreePublicModel Model) {
        this.model = Model;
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
    public static ItemPublishClassHeadBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Throws unless the view carries this layout's tag string.
        if (!"layout/item_publish_class_head_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        // build binding
        return new ItemPublishClassHeadBinding(bindingComponent, view);
    }

    static {
        // Slot numbers here must match the indexes the constructor casts from the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_style, 4);
        sViewsWithIds.put(R.id.tv_intro, 5);
        sViewsWithIds.put(R.id.tv_num, 6);
        sViewsWithIds.put(R.id.tv_progress, 7);
        sViewsWithIds.put(R.id.iv_head, 8);
        sViewsWithIds.put(R.id.cb_playing, 9);
    }
    // end binding scope
}
