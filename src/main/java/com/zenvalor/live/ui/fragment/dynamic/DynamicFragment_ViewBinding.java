/*
 * Fills the DynamicFragment's radio group and pager fields from its layout when constructed, and
 * sets them back to null on unbind.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  protected T target;

  /**
   * Uses Finder.VIEW, so source is the root view searched for the ids.
   */
  public DynamicFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public DynamicFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is the description passed with each required lookup.
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.dynamic_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mViewPager = null;

    this.target = null;
  }
}
