/*
 * Holds typed references to a thirteen-view answer row: a head image, name and class texts, an
 * expandable content text, a voice block with a sound image and a time text, a recycler, and
 * homework, date and upvote texts. It accepts one variable, a CampAnswerBean, through setVariable
 * or setCampAnswer. executeBindings writes nothing to the views, so callers fill the row through
 * the public fields. bind checks the layout tag before constructing.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.CampAnswerBean;
import com.zenvalor.live.widget.recyclerView.helper.NoScrollRecyclerView;
import com.zenvalor.live.widget.textview.ExpandTextView;

public class ItemCampAnswerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * All twelve children are found by resource id; the static block assigns their slot numbers.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView classText;
    @NonNull
    public final ExpandTextView contentText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final TextView homeworkText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final NoScrollRecyclerView recyclerView;
    @NonNull
    public final ImageView soundImage;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView upvoteText;
    @NonNull
    public final FrameLayout voiceLayout;
    @NonNull
    public final LinearLayout voiceContainer;
    @Nullable
    private CampAnswerBean campAnswer;
    /**
     * Bit 2 is the full-rebind bit set by invalidateAll; setCampAnswer sets no bit.
     */
    private long dirtyFlags = -1;

    public ItemCampAnswerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: 0 is the root and 1 to 12 are the id-mapped children, so each index
        // below must match the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.classText = (TextView) bindings[3];
        this.contentText = (ExpandTextView) bindings[4];
        this.dateText = (TextView) bindings[11];
        this.headImage = (ImageView) bindings[1];
        this.homeworkText = (TextView) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the only view whose tag is cleared, because every child is found by id.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.recyclerView = (NoScrollRecyclerView) bindings[9];
        this.soundImage = (ImageView) bindings[7];
        this.timeText = (TextView) bindings[8];
        this.upvoteText = (TextView) bindings[12];
        this.voiceLayout = (FrameLayout) bindings[5];
        this.voiceContainer = (LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2, replacing the initial -1, so hasPendingBindings reports true until the
            // next pass.
            this.dirtyFlags = 0x2;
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
        // Id 1 is the only accepted variable; any other id returns false, and a non-CampAnswerBean
        // object throws ClassCastException.
        if (1 == variableId) {
            setCampAnswer((CampAnswerBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the bean; it marks no dirty bit and requests no rebind.
     */
    public void setCampAnswer(@Nullable CampAnswerBean campAnswer) {
        this.campAnswer = campAnswer;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock and touches no view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemCampAnswerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws RuntimeException naming the tag found.
        if (!"layout/item_camp_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCampAnswerBinding(bindingComponent, view);
    }

    static {
        // Slot numbers follow the constructor's indices; for example R.id.content_et at 4 becomes
        // contentText and R.id.voice_ll at 6 becomes voiceContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_iv, 1);
        sViewsWithIds.put(R.id.name_tv, 2);
        sViewsWithIds.put(R.id.class_tv, 3);
        sViewsWithIds.put(R.id.content_et, 4);
        sViewsWithIds.put(R.id.voice_fl, 5);
        sViewsWithIds.put(R.id.voice_ll, 6);
        sViewsWithIds.put(R.id.sound_iv, 7);
        sViewsWithIds.put(R.id.time_tv, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.homework_tv, 10);
        sViewsWithIds.put(R.id.date_tv, 11);
        sViewsWithIds.put(R.id.upvote_tv, 12);
    }
}
