/*
 * Holds typed references to the views of the older dynamic-publishing layout: a content area, an
 * edit box with its input count, a type-intro item, two tips and a toolbar. The constructor fills
 * an 8-slot array from the view tree and casts each slot to a field. No variables are accepted and
 * executeBindings only clears the dirty bits, so the binding makes no view updates of its own.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.ItemFeedSimpIntroView;
import com.zenvalor.live.widget.TopBarView;

public class PublishDynamicOldBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 成员变量
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText edit;
    @NonNull
    public final TextView inputCount;
    @NonNull
    public final ItemFeedSimpIntroView itemTypeIntro;
    // 根view
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tipLessTime;
    @NonNull
    public final TextView tipTech;
    @NonNull
    public final TopBarView toolbar;

    // 关联控件 id 初始化
    static {
        // Slots 1 to 7 go to views found by id; slot 0 is kept for the root view.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.edit, 3);
        sViewsWithIds.put(R.id.input_count, 4);
        sViewsWithIds.put(R.id.item_type_intro, 5);
        sViewsWithIds.put(R.id.tip_less_time, 6);
        sViewsWithIds.put(R.id.tip_tech, 7);
    }

    public PublishDynamicOldBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 8 slots cover indexes 0 to 7: the root plus the seven mapped ids.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) views[1];
        this.edit = (EditText) views[3];
        this.inputCount = (TextView) views[4];
        this.itemTypeIntro = (ItemFeedSimpIntroView) views[5];
        this.rootLayout = (RelativeLayout) views[0];
        // Clears the root's lookup tag; setRootTag below then stores this binding on the root.
        this.rootLayout.setTag(null);
        this.tipLessTime = (TextView) views[6];
        this.tipTech = (TextView) views[7];
        this.toolbar = (TopBarView) views[2];
        this.setRootTag(view);
        // Sets bit 1 and requests a rebind, so hasPendingBindings is true until the first
        // executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, as there is no variable whose change needs tracking.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every id although nothing is stored, since the layout has no variables.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the bits makes hasPendingBindings false; there is nothing else to bind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    // view tag
    @NonNull
    public static PublishDynamicOldBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_publish_dynamic_old_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PublishDynamicOldBinding(bindingComponent, view);
    }

}
