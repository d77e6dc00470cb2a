/*
 * Holds typed references to a book row's views under a LinearLayout root: a cover image, name,
 * intro, study and money labels, and a playing icon. No data is bound, so a rebind only clears the
 * dirty flags and never writes to any view.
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

public class ItemHomeListenBookBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
	 * which is matched by its tag instead of an id.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	@NonNull
	public final ImageView bookCoverImage;
	@NonNull
	public final TextView bookNameText;
	@NonNull
	public final TextView introText;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final TextView moneyText;
	@NonNull
	public final ImageView playingImage;
	@NonNull
	public final TextView studyText;
	private long mDirtyFlags = -1;

	static {
		sViewsWithIds.put(R.id.book_cover_iv, 1);
		sViewsWithIds.put(R.id.book_name_tv, 2);
		sViewsWithIds.put(R.id.intro_tv, 3);
		sViewsWithIds.put(R.id.study_tv, 4);
		sViewsWithIds.put(R.id.playing_iv, 5);
		sViewsWithIds.put(R.id.money_tv, 6);
	}

	public ItemHomeListenBookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Seven slots: the root plus the six ids above. Only the root's tag is cleared, because
		// the other views are matched by id.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.bookCoverImage = (ImageView) bindings[1];
		this.bookNameText = (TextView) bindings[2];
		this.introText = (TextView) bindings[3];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.moneyText = (TextView) bindings[6];
		this.playingImage = (ImageView) bindings[5];
		this.studyText = (TextView) bindings[4];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// A single bit is enough because nothing is bound; it only keeps hasPendingBindings
			// true until executeBindings resets it to zero.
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
		// Returns true for every id and stores nothing.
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
	public static ItemHomeListenBookBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// A root whose tag is not this layout's tag, null included, raises a RuntimeException that
		// names the tag.
		if ("layout/item_home_listen_book_0".equals(view.getTag())) {
			return new ItemHomeListenBookBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
