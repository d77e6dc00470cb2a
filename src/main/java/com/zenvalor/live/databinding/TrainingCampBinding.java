/*
 * Holds typed references to a training-camp screen: a toolbar, an app bar with title and join
 * texts, a tab layout with its ViewPager, and three ViewStubs inflated on demand. The constructor
 * fills a 12-slot array, with the root in slot 0 and slots 1 to 11 from the ids in the static
 * block, and wraps the three stubs in ViewStubProxy objects tied to this binding. No variables are
 * accepted. executeBindings clears the dirty bits, then runs pending bindings on whichever stub
 * layouts have been inflated.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class TrainingCampBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 成员变量
    private long mDirtyFlags = -1;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ViewStubProxy endStub;
    @NonNull
    public final TextView joinText;
    // 根view
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout noOpenIcon;
    @NonNull
    public final ViewStubProxy noOpeningStub;
    @NonNull
    public final ViewStubProxy openingStub;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    /**
     * This SlidingTabLayout is the one from com.flyco.tablayout, not the
     * com.zenvalor.live.component class used by SelectDynamicTypeBinding.
     */
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TopBarView toolbar;
    @NonNull
    public final ViewPager viewPager;

    // 关联控件 id 初始化
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        // rool_layout fills slot 2, which the constructor casts to CoordinatorLayout for
        // coordinatorLayout.
        sViewsWithIds.put(R.id.rool_layout, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.join_tv, 5);
        sViewsWithIds.put(R.id.no_open_ic, 6);
        // Slots 7 to 9 hold ViewStubs, which are wrapped in proxies rather than cast to their own
        // type.
        sViewsWithIds.put(R.id.no_opening_vs, 7);
        sViewsWithIds.put(R.id.opening_vs, 8);
        sViewsWithIds.put(R.id.end_vs, 9);
        sViewsWithIds.put(R.id.tabLayout, 10);
        sViewsWithIds.put(R.id.viewPager, 11);
    }

    public TrainingCampBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 12 slots cover indexes 0 to 11: the root plus the eleven mapped ids.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) views[3];
        // Wrapping the stub lets it be inflated later; setContainingBinding ties the inflated
        // layout's binding to this one. The same is done for noOpeningStub and openingStub.
        this.endStub = new ViewStubProxy((ViewStub) views[9]);
        this.endStub.setContainingBinding(this);
        this.joinText = (TextView) views[5];
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.noOpenIcon = (FrameLayout) views[6];
        this.noOpeningStub = new ViewStubProxy((ViewStub) views[7]);
        this.noOpeningStub.setContainingBinding(this);
        this.openingStub = new ViewStubProxy((ViewStub) views[8]);
        this.openingStub.setContainingBinding(this);
        this.coordinatorLayout = (CoordinatorLayout) views[2];
        this.tabLayout = (SlidingTabLayout) views[10];
        this.titleText = (TextView) views[4];
        this.toolbar = (TopBarView) views[1];
        this.viewPager = (ViewPager) views[11];
        this.setRootTag(view);
        // Sets bit 1 and schedules a rebind, so the first executeBindings also reaches any stub
        // already inflated.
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
        // Returns true for every id although nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing happens under the lock, so a call to invalidateAll made during the stub
            // pass below sets a new bit for another pass.
            this.mDirtyFlags = 0;
        }
        // A stub has a binding only once inflated; for example, if only opening_vs has been
        // inflated, only openingStub's binding has its pending bindings run here.
        if (this.endStub.getBinding() != null) {
            this.executeBindingsOn(this.endStub.getBinding());
        }
        if (this.noOpeningStub.getBinding() != null) {
            this.executeBindingsOn(this.noOpeningStub.getBinding());
        }
        if (this.openingStub.getBinding() != null) {
            this.executeBindingsOn(this.openingStub.getBinding());
        }
    }

    // view tag
    @NonNull
    public static TrainingCampBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_training_camp_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainingCampBinding(bindingComponent, view);
    }

}
