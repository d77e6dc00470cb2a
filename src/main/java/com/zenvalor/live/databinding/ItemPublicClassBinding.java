/*
 * Exposes the views of a public class row under a LinearLayout root: date, name, intro, count,
 * progress and style labels, a playing checkbox, a round head image and a main block. A
 * FreePublicModel can be passed in through setModel or setVariable id 7, but executeBindings
 * writes nothing to the views and only clears the dirty flags.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.FreePublicModel;

public class ItemPublicClassBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Nine ids fill slots 1 to 9. Slot 0 is the root, which is the only view whose tag is
		// cleared.
		sViewsWithIds.put(R.id.tv_date, 1);
		sViewsWithIds.put(R.id.rl_main, 2);
		sViewsWithIds.put(R.id.tv_name, 3);
		sViewsWithIds.put(R.id.tv_intro, 4);
		sViewsWithIds.put(R.id.tv_num, 5);
		sViewsWithIds.put(R.id.tv_progress, 6);
		sViewsWithIds.put(R.id.cb_playing, 7);
		sViewsWithIds.put(R.id.iv_head, 8);
		sViewsWithIds.put(R.id.tv_style, 9);
	}

	@NonNull
	public final CheckBox playingCheckBox;
	@NonNull
	public final RoundImageView headImage;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final RelativeLayout mainLayout;
	@NonNull
	public final TextView dateText;
	@NonNull
	public final TextView introText;
	@NonNull
	public final TextView nameText;
	@NonNull
	public final TextView numText;
	@NonNull
	public final TextView progressText;
	@NonNull
	public final TextView styleText;
	// given data
	@Nullable
	private FreePublicModel model;
	/**
	 * Starts with all bits set, and invalidateAll sets 0x2. No other method sets a bit, so after a
	 * pass hasPendingBindings stays false until the next invalidateAll.
	 */
	private long mDirtyFlags = -1;

	public ItemPublicClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.playingCheckBox = (CheckBox) bindings[7];
		this.headImage = (RoundImageView) bindings[8];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.mainLayout = (RelativeLayout) bindings[2];
		this.dateText = (TextView) bindings[1];
		this.introText = (TextView) bindings[4];
		this.nameText = (TextView) bindings[3];
		this.numText = (TextView) bindings[5];
		this.progressText = (TextView) bindings[6];
		this.styleText = (TextView) bindings[9];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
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
		// Only id 7 is recognized, and a value of another type under it makes the cast throw. Any
		// other id returns false.
		switch (variableId) {
			case 7: {
				setModel((FreePublicModel) variable);
				return true;
			}
			default: {
				return false;
			}
		}
	}

	public void setModel(@Nullable FreePublicModel model) {
		// Stores the reference only: no dirty bit is set, no change is announced and no rebind is
		// requested.
		this.model = model;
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
	public static ItemPublicClassBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// Only a root tagged for this layout is wrapped; any other tag, null included, raises a
		// RuntimeException naming it.
		if ("layout/item_public_class_0".equals(view.getTag())) {
			return new ItemPublicClassBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
