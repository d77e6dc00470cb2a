/*
 * Binds a comment row from three inputs: a CommentFormatPresenter, a current time as a long, and a
 * CommentModel. Each setter sets its own dirty bit (0x1, 0x2, 0x4), notifies its variable id and
 * schedules a rebind. executeBindings snapshots and clears the flags under the lock, then
 * recomputes only what depends on the changed inputs. Content, user name and teacher-label
 * visibility depend on the comment alone. The time label depends on all three inputs and is
 * formatted by the presenter from the current time and the comment's creation timestamp.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.widget.CircleImageView;

public class ItemTopicCommentBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final CircleImageView ivHead;
    @NonNull
    public final RelativeLayout rlLayout1;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTeacher;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvReply;
    // variables

    @Nullable
    private CommentFormatPresenter presenter;
    /**
     * Stays 0 until setCurrentTime is called, and the time label is formatted with that value.
     */
    @Nullable
    private long currentTime;
    @Nullable
    private CommentModel comment;

    /**
     * 0x1 is the presenter, 0x2 the current time, 0x4 the comment and 0x8 a full rebind; 0x10 and
     * 0x20 appear only on the local copy during a pass.
     */
    private long dirtyFlags = -1;

    public ItemTopicCommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, tagged text views at 1 to 4, and the id-mapped views at 5 to
        // 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tvContent = (TextView) bindings[4];
        this.tvContent.setTag(null);
        this.ivHead = (CircleImageView) bindings[5];
        this.rlLayout1 = (RelativeLayout) bindings[6];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTime = (TextView) bindings[3];
        this.tvTime.setTag(null);
        this.tvTeacher = (TextView) bindings[1];
        this.tvTeacher.setTag(null);
        this.tvUserName = (TextView) bindings[2];
        this.tvUserName.setTag(null);
        this.tvReply = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls inside both the 0xc and 0xf masks, so a full invalidation refreshes every
            // bound view.
            dirtyFlags = 0x8L;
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
        // Ids 6, 10 and 4 match the ids that setPresenter, setCurrentTime and setComment notify.
        if (6 == variableId) {
            setPresenter((CommentFormatPresenter) variable);
        } else if (10 == variableId) {
            // The cast unboxes a Long, so passing null for this id throws NullPointerException.
            setCurrentTime((long) variable);
        } else if (4 == variableId) {
            setComment((CommentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable CommentFormatPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setCurrentTime(long CurrentTime) {
        this.currentTime = CurrentTime;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setComment(@Nullable CommentModel Comment) {
        this.comment = Comment;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.zenvalor.live.presenter.CommentFormatPresenter presenter = this.presenter;
        long CurrentTime = this.currentTime;
        int isTeacher_tvTeacher_VISIBLE_tvTeacher_GONE = 0;
        com.zenvalor.live.model.live.CommentModel comment = this.comment;
        java.lang.String comment_Content = null;
        java.lang.String comment_UserName = null;
        long comment_CreateTimeStamp = 0;
        java.lang.String comparetime = null;
        boolean comment_IsTeacher = false;

        // Example: if only setCurrentTime ran, the flags are 0x2; 0x2 & 0xc is 0, so the comment's
        // text fields are not re-read, while 0x2 & 0xf is nonzero, so tvTime is reformatted.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc covers a comment change (0x4) or a full rebind (0x8), the only cases that can
            // change content, user name or teacher state.
            if ((dirtyFlags & 0xcL) != 0) {

                if (comment != null) {
                    // read comment.content
                    comment_Content = comment.getContent();
                    // read comment.isTeacher
                    comment_IsTeacher = comment.isTeacher();
                    // read comment.UserName
                    comment_UserName = comment.getUserName();
                }
                // Records the branch taken in the local flags only: 0x20 for a teacher, 0x10
                // otherwise.
                if ((dirtyFlags & 0xcL) != 0) {
                    if (comment_IsTeacher) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read comment.isTeacher ? View.VISIBLE : View.GONE
                isTeacher_tvTeacher_VISIBLE_tvTeacher_GONE = comment_IsTeacher ? View.VISIBLE : View.GONE;
            }

            // Read outside the 0xc block because the time label needs the timestamp whenever the
            // presenter or the time changes; with a null comment it stays 0.
            if (comment != null) {
                // read comment.CreateTimeStamp
                comment_CreateTimeStamp = comment.getCreateTimeStamp();
            }
            if ((dirtyFlags & 0xfL) != 0) {

                // With a null presenter, comparetime stays null and tvTime is cleared. Otherwise,
                // with current time T and creation timestamp C, the label is formatTime(T, C).
                if (presenter != null) {
                    // read presenter.formatTime(currentTime, comment.CreateTimeStamp)
                    comparetime = presenter.formatTime(CurrentTime, comment_CreateTimeStamp);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // These three writes run only under 0xc, matching the block that computed their
            // values.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, comment_Content);
            this.tvTeacher.setVisibility(isTeacher_tvTeacher_VISIBLE_tvTeacher_GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, comment_UserName);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for any change, since tvTime depends on all three inputs.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, comparetime);
        }
    }

    @NonNull
    public static ItemTopicCommentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Throws unless the view's tag equals this layout's tag string.
        if (!"layout/item_topic_comment_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        // build binding
        return new ItemTopicCommentBinding(bindingComponent, view);
    }

    static {
        // head, layout_1 and tv_reply fill slots 5 to 7, which the constructor reads as ivHead,
        // rlLayout1 and tvReply.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 5);
        sViewsWithIds.put(R.id.layout_1, 6);
        sViewsWithIds.put(R.id.tv_reply, 7);
    }
    // end binding scope
}
