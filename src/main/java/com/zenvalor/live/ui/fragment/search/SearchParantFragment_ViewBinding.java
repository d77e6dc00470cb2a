/*
 * Binds the tab strip and the view pager of a SearchParantFragment layout to its mTabLayout and
 * mViewPager fields, and nulls both on unbind; both lookups are required, so a missing id fails at
 * bind time.
 */
package com.zenvalor.live.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.component.SlidingTabLayout;

public class SearchParantFragment_ViewBinding implements Unbinder {
  private SearchParantFragment target;

  @UiThread
  public SearchParantFragment_ViewBinding(SearchParantFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchParantFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
