/*
 * Binds one list row to a consult model, a reply model, a comment-format presenter and a current
 * timestamp, and fills a title, a content, a name and a time text view from them. Each setter
 * stores its value, ORs a bit into dirtyFlags and requests a rebind. executeBindings then takes
 * and clears the flags under the lock and rewrites only the views whose inputs changed. Clicks on
 * the title go through one shared callback to _internalCallbackOnClick, which passes the current
 * consult model and the clicked view to the presenter.
 */
package com.zenvalor.live.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.ASConsultModel;
import com.zenvalor.live.model.live.ASReplyModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.widget.CircleImageView;

public class ItemAsBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the one view that mapBindings looks up by resource id, the head image, to its slot; the
     * other views are located through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CircleImageView headImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView nameText;
    @Nullable
    private ASConsultModel consultModel;
    @Nullable
    private ASReplyModel replyModel;
    @Nullable
    private CommentFormatPresenter presenter;
    @Nullable
    private final View.OnClickListener callback;
    @Nullable
    private long currentTime;
    // bits: 1 presenter, 2 currentTime, 4 consultModel, 8 replyModel, 16 full rebind
    private long dirtyFlags = -1;

    public ItemAsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 root layout, 1 name, 2 time, 3 content, 4 title, 5 head image; each cast
        // below must match this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        // Found through sViewsWithIds by id rather than by a tag, so unlike its siblings its tag
        // is not cleared.
        this.headImage = (CircleImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick, which ignores it because
        // this is the only click callback.
        this.callback = new OnClickListener(this, 1);
        // Makes the first executeBindings run every branch, including attaching the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs 16 because bit 16 is part of every mask in executeBindings
            // (27, 21, 24 and 16), so it alone rewrites every view.
            this.dirtyFlags = 0x10;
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
        // Dispatches by variable id to the typed setter and returns false for any other id; a
        // wrong object type throws ClassCastException, and a null for id 10 throws
        // NullPointerException when it is unboxed to long.
        boolean variableSet = true;
        if (6 == variableId) {
            setPresenter((CommentFormatPresenter) variable);
        } else if (10 == variableId) {
            setCurrentTime((Long) variable);
        } else if (4 == variableId) {
            setConsultModel((ASConsultModel) variable);
        } else if (8 == variableId) {
            setReplyModel((ASReplyModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 1 is in masks 27 and 21, because the presenter formats both the time text and the title
     * span.
     */
    public void setPresenter(@Nullable CommentFormatPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 2 appears only in mask 27, so a new time rewrites only the time text.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Bit 4 appears only in mask 21, so only the title span is rebuilt.
     */
    public void setConsultModel(@Nullable ASConsultModel consultModel) {
        this.consultModel = consultModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Bit 8 is in masks 27 and 24, so the content, name and time texts are refreshed.
     */
    public void setReplyModel(@Nullable ASReplyModel replyModel) {
        this.replyModel = replyModel;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a setter that runs during
        // this pass sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentFormatPresenter presenter = this.presenter;
        String consultModelContent = null;
        String liveName = null;
        long currentTime = this.currentTime;
        long time = 0;
        SpannableStringBuilder asConsult = null;
        ASConsultModel consultModel = this.consultModel;
        String timeContent = null;
        ASReplyModel replyModel = this.replyModel;
        // Example: after only setReplyModel the flags are 8; 8 & 27 = 8 recomputes content, name
        // and time, while 8 & 21 = 0 leaves the title span alone.
        if ((dirtyFlags & 27) != 0) {
            // Content and name depend only on the reply model, so a presenter or time change (bits
            // 1 or 2) skips reading them.
            if ((dirtyFlags & 24) != 0) {
                if (replyModel != null) {
                    liveName = replyModel.getLiveName();
                    consultModelContent = replyModel.getContent();
                }
            }
            // time stays 0 when replyModel is null, and formatTime then receives 0.
            if (replyModel != null) {
                // read replyModel.time
                time = replyModel.getTime();
            }
            // With no presenter, timeContent stays null and the time view is given null text.
            if (presenter != null) {
                // read presenter.formatTime(currentTime, replyModel?.time ?: 0)
                timeContent = presenter.formatTime(currentTime, time);
            }
        }
        if ((dirtyFlags & 21) != 0) {
            // consultModel may be null here; it goes to buildConsultSpan unchanged.
            if (presenter != null) {
                // read presenter.buildConsultSpan(consultModel)
                asConsult = presenter.buildConsultSpan(consultModel);
            }
        }
        if ((dirtyFlags & 24) != 0) {
            // Guarded by the same mask 24 that computed these values, so the views never get the
            // null placeholders left by a pass that skipped the reply model.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, consultModelContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, liveName);
        }
        if ((dirtyFlags & 16) != 0) {
            // The same callback object is attached again on each full rebind.
            this.titleText.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 21) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, asConsult);
        }
        if ((dirtyFlags & 27) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeContent);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Fields are read at click time, so the click uses the consult model and presenter set
        // now, not those of the last rebind; nothing happens when the presenter is null.
        ASConsultModel consultModel = this.consultModel;
        CommentFormatPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.navigateToBusiness(consultModel, callbackArg_0);
        }
    }

    @NonNull
    public static ItemAsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view from any other layout with a RuntimeException that names the tag it
        // actually found.
        if (!"layout/item_as_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAsBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 5);
    }
}
