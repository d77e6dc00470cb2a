/*
 * Sets MyStudioFragment's tab strip and pager from the views with ids tabLayout and view_pager.
 * unbind clears both fields, so the fragment no longer holds these views.
 */
package com.zenvalor.live.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.component.SlidingTabLayout;

/**
 * Binds the views of MyStudioFragment. Butter Knife 8.8 calls the (target, View) constructor,
 * MyStudioFragment_ViewBinder the Finder one.
 */
public class MyStudioFragment_ViewBinding<T extends MyStudioFragment> implements Unbinder {
  protected T target;

  public MyStudioFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public MyStudioFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so binding never
    // leaves a field null.
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
