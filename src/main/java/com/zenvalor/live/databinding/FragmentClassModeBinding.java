/*
 * Holds direct references to the class-mode fragment's views for callers to fill and listen to. It
 * declares no bound variables: setVariable reports true for any id without storing anything, and
 * executeBindings only clears the pending flag.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentClassModeBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view resource ids to slots 2 to 8; slots 0 and 1 are the root and content layouts,
     * whose tags the constructor clears.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.ll_enrol_area, 2);
        viewIds.put(R.id.tv_title, 3);
        viewIds.put(R.id.checkbox, 4);
        viewIds.put(R.id.recyclerView, 5);
        viewIds.put(R.id.tv_do_homework, 6);
        viewIds.put(R.id.vChatBottomView, 7);
        viewIds.put(R.id.tv_class, 8);
    }

    @NonNull
    public final CheckBox checkbox;
    /**
     * Typed as a plain View, so callers get no layout-specific methods without a cast.
     */
    @Nullable
    public final android.view.View enrolArea;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout contentLayout;
    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final TextView classText;
    @NonNull
    public final TextView doHomeworkText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TopicDetailChatBottomView chatBottomView;
    /**
     * Starts at -1 (all bits set) until the constructor's invalidateAll sets it to 1. Any nonzero
     * value means a pass is pending.
     */
    private long dirtyFlags = -1L;

    public FragmentClassModeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // 9 is the array size, covering slots 0 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIds);
        this.checkbox = (CheckBox) bindings[4];
        this.enrolArea = (android.view.View) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) bindings[5];
        this.classText = (TextView) bindings[8];
        this.doHomeworkText = (TextView) bindings[6];
        this.titleText = (TextView) bindings[3];
        this.chatBottomView = (TopicDetailChatBottomView) bindings[7];
        setRootTag(root);
        // Sets bit 1 and requests a pass that does nothing but clear it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Returns true for every id and ignores the value, so callers cannot use the result to detect
     * an unknown variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only takes the bits and resets them under the lock, which lets hasPendingBindings return
     * false afterward; no view is touched.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Always returns false, because no observed fields are registered.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Throws a RuntimeException naming the tag found when the root view lacks this exact layout
     * tag, including when the tag is null.
     */
    @NonNull
    public static FragmentClassModeBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_class_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassModeBinding(bindingComponent, view);
    }
}
