/*
 * Holds typed references to a screen with a toolbar, a SlidingTabLayout and a ViewPager under a
 * LinearLayout root. The constructor fills a 4-slot array, with the root in slot 0 and slots 1 to
 * 3 from the ids in the static block, and casts each slot to a field. setVariable stores nothing
 * and executeBindings only clears the dirty bits, so no views are updated here.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.widget.TopBarView;

public class SelectDynamicTypeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 成员变量
    private long mDirtyFlags = -1;
    // 根view
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TopBarView toolbar;
    @NonNull
    public final ViewPager viewPager;

    // 关联控件 id 初始化
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    public SelectDynamicTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 4 slots: the root at 0 plus the three mapped ids.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) views[2];
        this.toolbar = (TopBarView) views[1];
        this.viewPager = (ViewPager) views[3];
        this.setRootTag(view);
        // Sets bit 1 and requests a rebind, so hasPendingBindings stays true until executeBindings
        // clears it.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Returns true for every id even though nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the bits is the whole rebind; afterwards hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    // view tag
    @NonNull
    public static SelectDynamicTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_select_dynamic_type_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SelectDynamicTypeBinding(bindingComponent, view);
    }

}
