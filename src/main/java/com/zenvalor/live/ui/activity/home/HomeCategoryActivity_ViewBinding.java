/*
 * Fills HomeCategoryActivity's three bound view fields by id from a root view and clears them on
 * unbind. Utils.findRequiredViewAsType fails when a view is missing or has another type, using the
 * quoted field name in its message.
 */
package com.zenvalor.live.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class HomeCategoryActivity_ViewBinding implements Unbinder {
  private HomeCategoryActivity target;

  @UiThread
  public HomeCategoryActivity_ViewBinding(HomeCategoryActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCategoryActivity_ViewBinding(HomeCategoryActivity target, View source) {
    this.target = target;

    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBarView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so that a repeat call hits the check above.
    this.target = null;

    target.top_bar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
