/*
 * Binds the tab layout, pager and app bar of MyStudioFragment by id from the inflated view and
 * clears them again on unbind. findRequiredViewAsType fails at binding time if a view is missing
 * or has the wrong type.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;

public class MyStudioFragment_ViewBinding implements Unbinder {
    private MyStudioFragment target;

    @UiThread
    public MyStudioFragment_ViewBinding(MyStudioFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStudioFragment target = this.target;
        // The target is the only record of whether binding is active, so a second unbind throws
        // instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call is caught by the check above.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mAppBarLayout = null;
    }
}
