/*
 * Binds a PublicClassModel to one list row. The constructor pulls the row's views out of the
 * inflated root by slot index. setModel stores the model, marks bit 0x1 dirty and asks for a
 * rebind. When executeBindings runs, it snapshots and clears the dirty flags under the object
 * lock, reads the model's fields once, derives display strings and a topic text colour, and then
 * writes them all into the check box and text views. The dirty-flag word is the only state shared
 * by the setter, invalidateAll and executeBindings, so each of them reads or writes it inside
 * synchronized (this).
 */
package com.zenvalor.live.databinding;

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

public class ItemPublishClassHead2Binding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps R.id.iv_head to slot 8 and R.id.tv_progress to slot 9 so that mapBindings places those
     * two views by id instead of by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox cbChecked;
    @NonNull
    public final CircleImageView ivHead;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    private final TextView tvNameIntro;
    @NonNull
    public final TextView tvName;
    @NonNull
    private final TextView tvTopic;
    @NonNull
    private final TextView tvIntro;
    @NonNull
    private final TextView tvBrowseNum;
    @NonNull
    private final TextView tvDuration;
    /**
     * ivHead and tvProgress are public for callers to drive directly; executeBindings never writes
     * either of them.
     */
    @NonNull
    public final TextView tvProgress;
    // variables

    @Nullable
    private PublicClassModel model;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full rebind; executeBindings tests both
     * through the mask 0x3. The value starts at -1 so hasPendingBindings reports true until the
     * constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1;

    public ItemPublishClassHead2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0, tagged views at 1 to 7, and the id-mapped views at 8 and 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.cbChecked = (CheckBox) bindings[1];
        // Clears the binding tag that mapBindings used to find this view; ivHead and tvProgress
        // are found by id, so their tags are left alone.
        this.cbChecked.setTag(null);
        this.ivHead = (CircleImageView) bindings[8];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvNameIntro = (TextView) bindings[3];
        this.tvNameIntro.setTag(null);
        this.tvTopic = (TextView) bindings[4];
        this.tvTopic.setTag(null);
        this.tvIntro = (TextView) bindings[5];
        this.tvIntro.setTag(null);
        this.tvBrowseNum = (TextView) bindings[6];
        this.tvBrowseNum.setTag(null);
        this.tvDuration = (TextView) bindings[7];
        this.tvDuration.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvProgress = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending 0x1; that is harmless because the
            // 0x3 mask treats 0x2 the same as a model change.
            dirtyFlags = 0x2L;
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
        // 7 is the model variable's id, the same id setModel notifies; any other id returns false
        // so the caller knows it was not taken.
        if (7 == variableId) {
            setModel((PublicClassModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PublicClassModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags inside the lock means a setModel call that lands
            // during the pass sets a fresh bit, and that change gets its own rebind instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String intro2 = null;
        int BrowseNum = 0;
        com.zenvalor.live.model.FreeMediaInfo mediaInfo = null;
        java.lang.String topic = null;
        com.zenvalor.live.model.PublicClassModel model = this.model;
        long Duration = 0;
        java.lang.String durationtext = null;
        int colorFromResource = 0;
        java.lang.String name = null;
        java.lang.String BrowseNumtext = null;
        java.lang.String nameintro = null;
        boolean checked = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model every input keeps its default: null strings, a browse count of 0,
            // unchecked, and a duration of 0 that still goes through div3 and formatSecond.
            if (model != null) {
                // read model.freeMediaInfo
                mediaInfo = model.getFreeMediaInfo();
                // read model.intro
                intro2 = model.getIntro();
                // read model.browseNum
                BrowseNum = model.getBrowseNum();
                // read model.Topic
                topic = model.getTopic();
                // read model.name
                name = model.getName();
                // read model.nameIntro
                nameintro = model.getNameIntro();
                // read model.checked
                checked = model.isChecked();
            }
            // The 0x8 or 0x4 bit is set only on the local copy, so it records which branch of
            // checked this pass took and never reaches the field.
            if ((dirtyFlags & 0x3L) != 0) {
                if (checked) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read model.freeMediaInfo.duration
            Duration = mediaInfo != null ? mediaInfo.getDuration() : 0;
            // read Utils.div3(model.browseNum)
            BrowseNumtext = Utils.div3(BrowseNum);
            // read model.checked ? @color/color_f73657 : @color/color_333333
            colorFromResource = checked ? getColorFromResource(this.tvTopic, R.color.color_f73657) : getColorFromResource(this.tvTopic, R.color.color_333333);
            // read TimeUtil.formatSecond(model.freeMediaInfo.duration)
            durationtext = TimeUtil.formatSecond(Duration);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All view writes come after all reads and sit under the same 0x3 test, so a null
            // model clears the texts, unchecks the box and gives the topic the unchecked colour in
            // one pass.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbChecked, checked);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNameIntro, nameintro);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopic, topic);
            this.tvTopic.setTextColor(colorFromResource);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntro, intro2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBrowseNum, BrowseNumtext);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, durationtext);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
        }
    }

    @NonNull
    public static ItemPublishClassHead2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Only a view whose tag equals this layout's tag string is accepted; any other view
        // throws, so a view from another layout cannot be wrapped.
        if (!"layout/item_publish_class_head2_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        // build binding
        return new ItemPublishClassHead2Binding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 8);
        sViewsWithIds.put(R.id.tv_progress, 9);
    }
    // end binding scope
}
