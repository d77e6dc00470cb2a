/*
 * Binds one PublicClassModel to a class row: a title that is shown or hidden, a checkbox, a topic
 * label whose color follows the checked state, a combined name line, the intro, a browse count and
 * a duration. setModel and invalidateAll set a dirty bit and request a rebind. executeBindings
 * then reads every model field at once and writes all seven bound views together, because any
 * change marks the whole model dirty. The head image and progress label are matched by id and
 * exposed for callers, and no data is written to them here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.FreeMediaInfo;
import com.zenvalor.live.model.PublicClassModel;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

public class ItemPublicClass2Binding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull
	public final CheckBox checkBox;
	@NonNull
	public final CircleImageView headImage;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final TextView titleText;
	@NonNull
	private final TextView nameText;
	@NonNull
	private final TextView nameIntroText;
	@NonNull
	private final TextView introText;
	@NonNull
	private final TextView browseNumText;
	@NonNull
	private final TextView durationText;
	@NonNull
	public final TextView progressText;
	// given data
	@Nullable
	private PublicClassModel model;
	/**
	 * 0x1 means the model changed and 0x2 means a full refresh. 0x4/0x8 and 0x10/0x20 are set only
	 * in executeBindings' local copy, to record which branch the hasTitle and checked tests took.
	 */
	private long mDirtyFlags = -1;

	static {
		// Slots 1 to 7 hold the bound views, which are matched by tag. Slots 8 and 9 are matched
		// by these ids and keep their tags.
		sViewsWithIds.put(R.id.iv_head, 8);
		sViewsWithIds.put(R.id.tv_progress, 9);
	}

	public ItemPublicClass2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.checkBox = (CheckBox) bindings[2];
		this.checkBox.setTag(null);
		this.headImage = (CircleImageView) bindings[8];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleText = (TextView) bindings[1];
		this.titleText.setTag(null);
		this.nameText = (TextView) bindings[3];
		this.nameText.setTag(null);
		this.nameIntroText = (TextView) bindings[4];
		this.nameIntroText.setTag(null);
		this.introText = (TextView) bindings[5];
		this.introText.setTag(null);
		this.browseNumText = (TextView) bindings[6];
		this.browseNumText.setTag(null);
		this.durationText = (TextView) bindings[7];
		this.durationText.setTag(null);
		this.progressText = (TextView) bindings[9];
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
		// The flags are taken and cleared under the lock, so a setModel call during binding leaves
		// its bit for the next pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String modelFreeMediaInfoFormatSecondResult = null;
		FreeMediaInfo modelFreeMediaInfo = null;
		long modelFreeMediaInfoDuration = 0;
		String modelIntro = null;
		boolean modelChecked = false;
		String nameTextJavaLangObjectName = null;
		String nameTextJavaLangObjectNameCombine = null;
		int modelBrowseNum = 0;
		String nameTextJavaLangObjectNameModelNameIntro = null;
		int titleTextVisibility = 0;
		PublicClassModel model = this.model;
		String modelBrowseNumDiv3BrowseNumResult = null;
		int nameTextTextColor = 0;
		String nameTextJavaLangObjectNameCombine2 = null;
		boolean modelHasTitle = false;
		String modelName = null;
		String modelNameIntro = null;

		// This block runs on either bit. A null model leaves the strings null, the numbers 0 and
		// both flags false, which hides the title, unchecks the box and uses the unchecked color.
		if ((dirtyFlags & 0x3L) != 0) {





			if (model != null) {
				// read model.freeMediaInfo
				modelFreeMediaInfo = model.getFreeMediaInfo();
				// read model.intro
				modelIntro = model.getIntro();
				// read model.browseNum
				modelBrowseNum = model.getBrowseNum();
				// read model.topic
				nameTextJavaLangObjectName = model.getTopic();
				// read model.name
				modelName = model.getName();
				// read model.nameIntro
				modelNameIntro = model.getNameIntro();
				// read model.checked
				modelChecked = model.isChecked();
				// read model.hasTitle
				modelHasTitle = model.isHasTitle();
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (modelChecked) {
					dirtyFlags |= 0x20L;
				} else {
					dirtyFlags |= 0x10L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (modelHasTitle) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}




			// A model without freeMediaInfo passes a duration of 0 to TimeUtil.formatSecond.
			if (modelFreeMediaInfo != null) {
				// read model.freeMediaInfo.duration
				modelFreeMediaInfoDuration = modelFreeMediaInfo.getDuration();
			}

			// read Utils.div3(model.browseNum)
			modelBrowseNumDiv3BrowseNumResult = Utils.div3(modelBrowseNum);
			// read model.name + ' '
			nameTextJavaLangObjectNameCombine2 = modelName + ' ';
			// read model.checked ? @color/color_f73657 : @color/color_333333
			nameTextTextColor = modelChecked ? getColorFromResource(this.nameText, R.color.color_f73657)
					: getColorFromResource(this.nameText, R.color.color_333333);
			// read model.hasTitle ? View.VISIBLE : View.GONE
			titleTextVisibility = modelHasTitle ? View.VISIBLE : View.GONE;
			// read TimeUtil.formatSecond(model.freeMediaInfo.duration)
			modelFreeMediaInfoFormatSecondResult = TimeUtil.formatSecond(modelFreeMediaInfoDuration);
			// read model.name + ' ' + '-'
			nameTextJavaLangObjectNameCombine = nameTextJavaLangObjectNameCombine2 + '-';
			// read (model.name + ' ' + '-') + ' '
			nameTextJavaLangObjectNameCombine = nameTextJavaLangObjectNameCombine + ' ';
			// read (model.name + ' ' + '-' + ' ') + model.nameIntro
			nameTextJavaLangObjectNameModelNameIntro = nameTextJavaLangObjectNameCombine + modelNameIntro;
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {

			CompoundButtonBindingAdapter.setChecked(this.checkBox, modelChecked);
			this.titleText.setVisibility(titleTextVisibility);
			// nameText receives the topic, not the name; the name appears only in the combined
			// line below.
			TextViewBindingAdapter.setText(this.nameText, nameTextJavaLangObjectName);
			this.nameText.setTextColor(nameTextTextColor);
			TextViewBindingAdapter.setText(this.nameIntroText, nameTextJavaLangObjectNameModelNameIntro);
			TextViewBindingAdapter.setText(this.introText, modelIntro);
			TextViewBindingAdapter.setText(this.browseNumText, modelBrowseNumDiv3BrowseNumResult);
			TextViewBindingAdapter.setText(this.durationText, modelFreeMediaInfoFormatSecondResult);
		}
	}

	@NonNull
	public static ItemPublicClass2Binding inflate(@NonNull View view, @Nullable DataBindingComponent component) {
		// A root whose tag is not this layout's tag raises a RuntimeException that includes the
		// tag.
		if ("layout/item_public_class2_0".equals(view.getTag())) {
			return new ItemPublicClass2Binding(component, view);
		}
		throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
}
