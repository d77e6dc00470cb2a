/*
 * Connects MyDownloadActivity's tab strip, pager, storage text and play icon to views found by id,
 * and releases them in unbind. The one-argument constructor searches the activity's window decor
 * view. Every lookup is required, so a missing id fails when binding instead of leaving the field
 * null. unbind drops its target first, so a repeated call throws instead of clearing twice.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;

public class MyDownloadActivity_ViewBinding implements Unbinder {
  private MyDownloadActivity target;

  @UiThread
  public MyDownloadActivity_ViewBinding(MyDownloadActivity target) {
    // The decor view is the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDownloadActivity_ViewBinding(MyDownloadActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mInternalStorage = Utils.findRequiredViewAsType(source, R.id.internal_storage, "field 'mInternalStorage'", TextView.class);
    target.ivGlobalPlay = Utils.findRequiredViewAsType(source, R.id.ivGlobalPlay, "field 'ivGlobalPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownloadActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mInternalStorage = null;
    target.ivGlobalPlay = null;
  }
}
