/*
 * Binds one comment row from three inputs: a CommentModel, a CommentFormatPresenter and the
 * current time. Each setter stores its value, ORs in its own dirty bit and asks for a rebind.
 * executeBindings then takes a snapshot of the bits, derives the content, user name, reply-block
 * visibility and formatted time, and writes only the views whose inputs changed. The views
 * registered by id are exposed as fields but are never written by the bindings.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.widget.CircleImageView;

public class FeedDetailCommentBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView replyView;

    @NonNull
    public final TextView feedView;

    @NonNull
    public final TextView userNameView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView timeView2;

    @NonNull
    public final TextView title2View;

    @NonNull
    public final CircleImageView headView;

    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final RelativeLayout replyLayout;

    @NonNull
    public final View lineView;

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Formatter that turns the current time and the comment's timestamp into the time label. While
     * it is null, the label is set to null.
     */
    @Nullable
    private CommentFormatPresenter mTimeFormatter;

    @Nullable
    private long mCurrentTime;

    @Nullable
    private CommentModel comment;
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces the value with 0x8.
     */
    private long dirtyFlags = -1;

    static {
        // Slots 5 to 11 hold views that are found by id. Slots 1 to 4 and the root are the views
        // that bindings write; they are found by their binding tags and have those tags cleared in
        // the constructor.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.head, 5);
        viewsWithIds.put(R.id.layout_1, 6);
        viewsWithIds.put(R.id.line, 7);
        viewsWithIds.put(R.id.title2, 8);
        viewsWithIds.put(R.id.time2, 9);
        viewsWithIds.put(R.id.content2, 10);
        viewsWithIds.put(R.id.feed, 11);
    }

    public FeedDetailCommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        this.replyView = (TextView) bindings[10];
        this.feedView = (TextView) bindings[11];
        this.headView = (CircleImageView) bindings[5];
        this.layoutOne = (RelativeLayout) bindings[6];
        this.replyLayout = (RelativeLayout) bindings[4];
        this.replyLayout.setTag(null);
        this.lineView = (View) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeView = (TextView) bindings[2];
        this.timeView.setTag(null);
        this.timeView2 = (TextView) bindings[9];
        this.userNameView = (TextView) bindings[1];
        this.userNameView.setTag(null);
        this.title2View = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, because both the 0xc and 0xf masks in executeBindings include
            // it, so every bound view is refreshed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6, 10 and 4 select the formatter, the time and the comment. Any other id is rejected
        // with false so the caller can tell that it is not used here.
        if (6 == variableId) {
            setTimeFormatter((CommentFormatPresenter) variable);
        } else if (10 == variableId) {
            // Unboxing a null raises a NullPointerException, and any value that is not a Long
            // raises a ClassCastException.
            setCurrentTime((long) variable);
        } else if (4 == variableId) {
            setComment((CommentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTimeFormatter(@Nullable CommentFormatPresenter timeFormatter) {
        this.mTimeFormatter = timeFormatter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setCurrentTime(long currentTime) {
        this.mCurrentTime = currentTime;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setComment(@Nullable CommentModel comment) {
        this.comment = comment;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // Dirty bits: 0x1 time formatter, 0x2 current time, 0x4 comment, 0x8 invalidate all
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String timeFormatterFormatTimeCurrentTimeCommentCreateTimeStamp = null;
        long currentTime = 0;
        java.lang.String commentContent = null;
        java.lang.String commentUserName = null;
        boolean javaLangObjectNullBoolean = false;
        CommentFormatPresenter timeFormatter = null;
        CommentModel comment = null;
        java.util.List<com.zenvalor.live.model.live.CommentReplyModel> commentReplyList = null;
        int replyLayoutVISIBLEReplyLayoutGONE = 0;
        long commentCreateTimeStamp = 0;
        // The flags are read and cleared under the lock, so a setter that runs during this pass
        // sets a new bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        timeFormatter = this.mTimeFormatter;
        currentTime = mCurrentTime;
        comment = this.comment;


        if ((dirtyFlags & 0xfL) != 0) {
            // Content, name and reply list depend only on the comment, so they are recomputed for
            // bit 0x4 or a full invalidate (0x8), not for a formatter or time change.
            if ((dirtyFlags & 0xcL) != 0) {
                if (comment != null) {
                    commentContent = comment.getContent();
                    commentUserName = comment.getUserName();
                    commentReplyList = comment.getReplyList();
                }

                // Only a null list hides the reply block; an empty list still shows it. A null
                // comment leaves the list null, so the block is GONE.
                javaLangObjectNullBoolean = (commentReplyList) != (null);
                if ((dirtyFlags & 0xcL) != 0) {
                    if (javaLangObjectNullBoolean) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                if (javaLangObjectNullBoolean) {
                    replyLayoutVISIBLEReplyLayoutGONE = View.VISIBLE;
                } else {
                    replyLayoutVISIBLEReplyLayoutGONE = View.GONE;
                }
            }
            // The timestamp is read on any change, because the formatted time depends on all three
            // inputs. With no comment it stays 0.
            if (comment != null) {
                commentCreateTimeStamp = comment.getCreateTimeStamp();
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // formatTime receives (current time, creation timestamp) in that order.
            if (timeFormatter != null) {
                timeFormatterFormatTimeCurrentTimeCommentCreateTimeStamp = timeFormatter.formatTime(currentTime, commentCreateTimeStamp);
            }
        }
        // Example: setCurrentTime alone gives flags 0x2. Then 0x2 & 0xc is 0, which skips these
        // views, while 0x2 & 0xf is non-zero, so only the time label below is refreshed.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.contentView, commentContent);
            this.replyLayout.setVisibility(replyLayoutVISIBLEReplyLayoutGONE);
            TextViewBindingAdapter.setText(this.userNameView, commentUserName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            TextViewBindingAdapter.setText(this.timeView, timeFormatterFormatTimeCurrentTimeCommentCreateTimeStamp);
        }
    }

    @NonNull
    public static FeedDetailCommentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view from some other layout; a wrong or missing tag throws,
        // naming the tag it found.
        if (!"layout/item_feed_detail_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedDetailCommentBinding(bindingComponent, view);
    }
}
