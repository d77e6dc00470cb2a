/*
 * Binds one PublicClassModel to a row holding a checkbox and a topic label. setModel and
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, reads topic and checked from the model, and writes the checkbox state,
 * the label text and a label color chosen by checked. All three views are matched by tag, and
 * inflate accepts only a root whose tag names this layout.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.PublicClassModel;

public class ItemFreeClassOthersBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	@NonNull
	public final CheckBox checkBox;
	@NonNull
	private final RelativeLayout rootLayout;
	@NonNull
	public final TextView topicText;
	// given data
	@Nullable
	private PublicClassModel model;
	/**
	 * Starts with every bit set, so hasPendingBindings is true before the constructor's
	 * invalidateAll runs. Bit 0x1 means the model changed and 0x2 means a full refresh; every read
	 * and write of it happens under the object lock.
	 */
	private long mDirtyFlags = -1;

	public ItemFreeClassOthersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Three slots: 0 is the root, 1 the checkbox and 2 the label. With sViewsWithIds null,
		// every view is matched by its tag, and each tag is cleared below once the view is mapped.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.checkBox = (CheckBox) bindings[1];
		this.checkBox.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.topicText = (TextView) bindings[2];
		this.topicText.setTag(null);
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
		switch (variableId) {
			case 7: {
				setModel((PublicClassModel) variable);
				return true;
			}
			default: {
				return false;
			}
		}
	}

	public void setModel(@Nullable PublicClassModel model) {
		this.model = model;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are copied and cleared under the lock, so a setter called during this pass
			// sets fresh bits for the next pass instead of having them wiped.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean modelChecked = false;
		String topicText = null;
		int topicTextTextColor = 0;
		PublicClassModel model = this.model;

		// Mask 0x3 covers both the model bit and the full-refresh bit. With a null model the topic
		// stays null and checked stays false, so the label is cleared, the box is unchecked and
		// the unchecked color is used.
		if ((dirtyFlags & 0x3L) != 0) {




			if (model != null) {
				// read model.topic
				topicText = model.getTopic();
				// read model.checked
				modelChecked = model.isChecked();
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (modelChecked) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}


			// read model.checked ? @color/color_f73657 : @color/color_333333
			topicTextTextColor = modelChecked ? getColorFromResource(this.topicText, R.color.color_f73657)
					: getColorFromResource(this.topicText, R.color.color_333333);
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {

			CompoundButtonBindingAdapter.setChecked(this.checkBox, modelChecked);
			TextViewBindingAdapter.setText(this.topicText, topicText);
			this.topicText.setTextColor(topicTextTextColor);
		}
	}

	@NonNull
	public static ItemFreeClassOthersBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// The root's tag must name this layout's first variant. Any other tag, null included, ends
		// in a RuntimeException whose message contains that tag.
		if ("layout/item_free_class_others_0".equals(view.getTag())) {
			return new ItemFreeClassOthersBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
