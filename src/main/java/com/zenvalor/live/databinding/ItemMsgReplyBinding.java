/*
 * Binds a reply row from four inputs: a CommentFormatPresenter, the current time, the original
 * CommentModel and a CommentReplyModel. Each setter stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then uses bit masks to recompute only the labels whose inputs
 * changed. A click on the comment text goes through a callback object into
 * _internalCallbackOnClick, which asks the presenter to open the detail for the comment's business
 * id.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.CommentReplyModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;
import com.zenvalor.live.widget.CircleImageView;

public class ItemMsgReplyBinding extends ViewDataBinding
		implements android.databinding.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The head image is the only view matched by id; the root and the four labels are matched
		// by tag.
		sViewsWithIds.put(R.id.head, 5);
	}

	@NonNull
	public final TextView contentText;
	@NonNull
	public final TextView commentText;
	@NonNull
	public final CircleImageView headImage;
	@NonNull
	private final RelativeLayout rootLayout;
	@NonNull
	public final TextView timeText;
	@NonNull
	public final TextView nameText;
	@Nullable
	private CommentFormatPresenter presenter;

	@Nullable
	private long mCurrentTime;

	@Nullable
	private CommentModel comment;

	@Nullable
	private CommentReplyModel reply;
	/**
	 * Created once in the constructor with source id 1 and attached to commentText on a full
	 * refresh.
	 */
	@Nullable
	private final android.view.View.OnClickListener callback;
	/**
	 * Bits: 0x1 presenter, 0x2 currentTime, 0x4 comment, 0x8 reply, and 0x10 full refresh set by
	 * invalidateAll. It starts with all bits set.
	 */
	private long mDirtyFlags = -1;

	public ItemMsgReplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.contentText = (TextView) bindings[3];
		this.contentText.setTag(null);
		this.commentText = (TextView) bindings[4];
		this.commentText.setTag(null);
		this.headImage = (CircleImageView) bindings[5];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.timeText = (TextView) bindings[2];
		this.timeText.setTag(null);
		this.nameText = (TextView) bindings[1];
		this.nameText.setTag(null);
		setRootTag(root);
		// listeners
		callback = new android.databinding.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		switch (variableId) {
			case 6: {
				setPresenter((CommentFormatPresenter) variable);
				return true;
			}
			case 10: {
				// This is an unboxing cast, so a null or non-Long value under id 10 throws.
				setCurrentTime((long) variable);
				return true;
			}
			case 4: {
				setComment((CommentModel) variable);
				return true;
			}
			case 8: {
				setReply((CommentReplyModel) variable);
				return true;
			}
			default: {
				return false;
			}
		}
	}

	public void setPresenter(@Nullable CommentFormatPresenter presenter) {
		this.presenter = presenter;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	public void setCurrentTime(long currentTime) {
		this.mCurrentTime = currentTime;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	public void setComment(@Nullable CommentModel comment) {
		this.comment = comment;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	public void setReply(@Nullable CommentReplyModel reply) {
		this.reply = reply;
		synchronized (this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(8);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		SpannableStringBuilder commentCommentSpan = null;
		CommentFormatPresenter presenter = this.presenter;
		long createTimeStamp = 0;
		String liveName = null;
		long currentTime = this.mCurrentTime;
		CommentModel comment = this.comment;
		String content = null;
		CommentReplyModel reply = this.reply;
		String formatTimeResult = null;

		// Mask 0x1b means presenter, time, reply or full refresh, which are all inputs to the time
		// label. The comment bit 0x4 alone does not reach this block.
		if ((dirtyFlags & 0x1bL) != 0) {


			// Name and content depend only on the reply, so only bit 0x8 or a full refresh reads
			// them again.
			if (((dirtyFlags & 0x18L) != 0)) {

				if (reply != null) {
					// read reply.liveName
					liveName = reply.getLiveName();
					// read reply.content
					content = reply.getContent();
				}
			}

			if (reply != null) {
				// read reply.createTimeStamp
				createTimeStamp = reply.getCreateTimeStamp();
			}


			// With no presenter, the time text stays null and the label is cleared. With a null
			// reply, the timestamp passed in is 0.
			if (presenter != null) {
				// read presenter.formatTime(currentTime, createTimeStamp)
				formatTimeResult = presenter.formatTime(currentTime, createTimeStamp);
			}
		}
		// Mask 0x15 means presenter, comment or full refresh. buildCommentSpan is called even when
		// comment is null, so the presenter decides what shows in that case.
		if ((dirtyFlags & 0x15L) != 0) {


			if (presenter != null) {
				// read presenter.buildCommentSpan(comment)
				commentCommentSpan = presenter.buildCommentSpan(comment);
			}
		}
		// batch finished
		if ((dirtyFlags & 0x18L) != 0) {

			TextViewBindingAdapter.setText(this.contentText, content);
			TextViewBindingAdapter.setText(this.nameText, liveName);
		}
		if ((dirtyFlags & 0x10L) != 0) {

			// The click handler reads the fields when the click happens, so the listener is
			// attached only on a full refresh and later setters do not need to attach it again.
			this.commentText.setOnClickListener(callback);
		}
		if ((dirtyFlags & 0x15L) != 0) {

			TextViewBindingAdapter.setText(this.commentText, commentCommentSpan);
		}
		// Example: calling setCurrentTime alone sets 0x2. Since 0x2 & 0x1b is nonzero, the time
		// label is rewritten. Since 0x2 & 0x18 and 0x2 & 0x15 are zero, the name, content and
		// comment labels are left as they are.
		if ((dirtyFlags & 0x1bL) != 0) {

			TextViewBindingAdapter.setText(this.timeText, formatTimeResult);
		}
	}

	/**
	 * sourceId is not checked because this binding creates only one callback.
	 */
	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
		// comment
		CommentModel comment = this.comment;
		// presenter
		CommentFormatPresenter presenter = this.presenter;
		// presenter != null
		boolean presenterJavaLangObjectNull = false;
		// comment != null
		boolean commentJavaLangObjectNull = false;

		presenterJavaLangObjectNull = (presenter) != (null);
		commentJavaLangObjectNull = (comment) != (null);
		// Nothing happens unless both comment and presenter are set. The clicked view is passed on
		// along with the comment's business id.
		if (commentJavaLangObjectNull) {


			if (presenterJavaLangObjectNull) {
				presenter.openFeedDetail(comment.getBusinessId(), callbackArg_0);
			}
		}
	}

	@NonNull
	public static ItemMsgReplyBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// A root whose tag does not name this layout raises a RuntimeException carrying the tag.
		if ("layout/item_msg_reply_0".equals(view.getTag())) {
			return new ItemMsgReplyBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
