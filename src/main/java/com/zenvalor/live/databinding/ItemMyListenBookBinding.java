/*
 * Holds typed references to a listened-book row's views under a LinearLayout root: a cover image,
 * a play icon, and book name, teacher and study labels. No data is bound, so executeBindings only
 * resets the dirty flags.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

public class ItemMyListenBookBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each id to its slot. The play icon takes slot 2 ahead of the name label, so slot order
	 * does not follow field order.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	@NonNull
	public final ImageView bookCoverImage;
	@NonNull
	public final TextView bookNameText;
	@NonNull
	public final ImageView playImage;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final TextView studyText;
	@NonNull
	public final TextView teacherText;
	private long mDirtyFlags = -1;

	static {
		sViewsWithIds.put(R.id.book_cover_iv, 1);
		sViewsWithIds.put(R.id.ivGlobalPlay, 2);
		sViewsWithIds.put(R.id.book_name_tv, 3);
		sViewsWithIds.put(R.id.teacher_tv, 4);
		sViewsWithIds.put(R.id.study_tv, 5);
	}

	public ItemMyListenBookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Six slots: the root at 0 plus five views matched by id. Only the root's tag is cleared.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.bookCoverImage = (ImageView) bindings[1];
		this.bookNameText = (TextView) bindings[3];
		this.playImage = (ImageView) bindings[2];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.studyText = (TextView) bindings[5];
		this.teacherText = (TextView) bindings[4];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// One bit keeps hasPendingBindings true until the requested rebind sets the flags back
			// to zero.
			mDirtyFlags = 0x1L;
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
		// Accepts any id and keeps no value.
		return true;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// batch finished
	}

	@NonNull
	public static ItemMyListenBookBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// Wraps only a root tagged for this layout; any other tag raises a RuntimeException that
		// includes it.
		if ("layout/item_my_listen_book_0".equals(view.getTag())) {
			return new ItemMyListenBookBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
