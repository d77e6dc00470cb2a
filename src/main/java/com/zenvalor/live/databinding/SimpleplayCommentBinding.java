/*
 * Holds typed references to the views of a comment screen: a toolbar, a comment count, a
 * SuperRecyclerView list and an input row with its text, separated by two line views. The
 * constructor fills an 8-slot array from the view tree, with the root in slot 0 and slots 1 to 7
 * from the ids in the static block, and casts each slot to a public field. No variables are
 * accepted and executeBindings just clears the dirty bits, so the binding serves only as a view
 * lookup.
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
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class SimpleplayCommentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 成员变量
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final LinearLayout commentInputLayout;
    @NonNull
    public final TextView inputText;
    @NonNull
    public final View line;
    @NonNull
    public final View line1;
    // 根view
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final TopBarView toolbar;

    // 关联控件 id 初始化
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.commentCount, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        // commentInput fills slot 5, the LinearLayout exposed as commentInputLayout.
        sViewsWithIds.put(R.id.commentInput, 5);
        sViewsWithIds.put(R.id.line1, 6);
        // etInput fills slot 7, which the constructor casts to TextView for inputText.
        sViewsWithIds.put(R.id.etInput, 7);
    }

    public SimpleplayCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 8 slots cover indexes 0 to 7: the root plus the seven mapped ids.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.commentCount = (TextView) views[3];
        this.commentInputLayout = (LinearLayout) views[5];
        this.inputText = (TextView) views[7];
        this.line = (View) views[2];
        this.line1 = (View) views[6];
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) views[4];
        this.toolbar = (TopBarView) views[1];
        this.setRootTag(view);
        // Sets bit 1 and schedules a rebind, so hasPendingBindings is true until executeBindings
        // runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns a single bit; there is no variable whose change needs its own bit.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports every id as set even though nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Only resets the bits, which turns hasPendingBindings false; nothing else is bound.
            this.mDirtyFlags = 0;
        }
    }

    // view tag
    @NonNull
    public static SimpleplayCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_simpleplay_comment_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SimpleplayCommentBinding(bindingComponent, view);
    }

}
