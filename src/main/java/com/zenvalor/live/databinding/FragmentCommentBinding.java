/*
 * Gives callers typed references to the comment fragment's list, input row, edit box and send
 * label. With no bound variables, a rebind pass only clears the pending flag, and setVariable
 * reports true for any id without storing anything.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentCommentBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view resource ids to slots 1 to 4; slot 0 is the root layout.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.recyclerView, 1);
        viewIds.put(R.id.commentInput, 2);
        viewIds.put(R.id.etInput, 3);
        viewIds.put(R.id.send, 4);
    }

    @NonNull
    public final LinearLayout commentInput;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final TextView sendText;
    /**
     * Starts at -1 until the constructor's invalidateAll sets it to 1. hasPendingBindings reports
     * true while it is nonzero.
     */
    private long dirtyFlags = -1L;

    public FragmentCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // 5 is the array size, covering slots 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.commentInput = (LinearLayout) bindings[2];
        this.inputEdit = (EditText) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) bindings[1];
        this.sendText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 1 and requests a rebind whose only effect is to clear the bit.
     */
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
     * Returns true for any id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Resets the bits under the lock so hasPendingBindings turns false; it sets nothing on the
     * views.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * The root view's tag must equal this layout tag exactly; otherwise a RuntimeException naming
     * the tag found is thrown.
     */
    @NonNull
    public static FragmentCommentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentBinding(bindingComponent, view);
    }
}
