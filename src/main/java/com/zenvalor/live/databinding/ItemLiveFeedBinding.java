/*
 * Gives typed access to a feed row's views under a RelativeLayout root: a date block with month
 * and day labels, an ItemNewFollowView and a divider line. Nothing is bound from data, so a rebind
 * only clears mDirtyFlags.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.ItemNewFollowView;

public class ItemLiveFeedBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * The put calls here fix the slot numbers, so month is slot 2 and day is slot 3 even though
	 * the constructor assigns dayText first.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull
	public final RelativeLayout dateLayout;
	@NonNull
	public final TextView dayText;
	@NonNull
	public final ItemNewFollowView followView;
	@NonNull
	public final View line;
	@NonNull
	private final RelativeLayout rootLayout;
	@NonNull
	public final TextView monthText;
	private long mDirtyFlags = -1;

	static {
		sViewsWithIds.put(R.id.date, 1);
		sViewsWithIds.put(R.id.month, 2);
		sViewsWithIds.put(R.id.day, 3);
		sViewsWithIds.put(R.id.itemNewFollowView, 4);
		sViewsWithIds.put(R.id.line1, 5);
	}

	public ItemLiveFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Six slots: the root at 0 plus five views matched by id. The line is cast only to View,
		// so any view type under line1 is accepted.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.dateLayout = (RelativeLayout) bindings[1];
		this.dayText = (TextView) bindings[3];
		this.followView = (ItemNewFollowView) bindings[4];
		this.line = (View) bindings[5];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.monthText = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// invalidateAll sets one bit so hasPendingBindings reports true until the requested
			// rebind clears it.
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
		// Every id is reported as accepted, and the value is dropped.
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
	public static ItemLiveFeedBinding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// Only a root tagged for this layout is wrapped; any other tag raises a RuntimeException
		// carrying that tag.
		if ("layout/item_live_feed_0".equals(view.getTag())) {
			return new ItemLiveFeedBinding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
