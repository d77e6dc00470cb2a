package com.zenvalor.live.databinding;

import android.databinding.d;
import android.databinding.l;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Binding for the comment layout, which declares no variables or expressions.
 */
public class FragmentCommentBinding extends android.databinding.l {

    private static final l.b_2 includes = null;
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
    private long dirtyFlags = -1L;

    public FragmentCommentBinding(@NonNull d bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Five slots: 1 to 4 come from viewIds, and slot 0 is the root, whose tag is cleared.
        final Object[] bindings = a(bindingComponent, root, 5, includes, viewIds);
        this.commentInput = (LinearLayout) bindings[2];
        this.inputEdit = (EditText) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) bindings[1];
        this.sendText = (TextView) bindings[4];
        a(root);
        d();
    }

    public void d() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        g();
    }

    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Returns true for any id and stores nothing.
     */
    public boolean a(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Clears the pending bits; with no expressions, nothing is written to the views.
     */
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentCommentBinding bind(@NonNull android.view.View view, @Nullable d bindingComponent) {
        // Any root not tagged exactly "layout/fragment_comment_0", including an untagged one,
        // throws RuntimeException.
        if (!"layout/fragment_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentBinding(bindingComponent, view);
    }
}
