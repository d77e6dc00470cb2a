/*
 * Injects LiveFragment's three bound views and clears them on unbind. The constructor looks up
 * each view by id through the Finder and fails if one is missing or of the wrong type. unbind
 * nulls the same fields and drops the target.
 */
package com.zenvalor.live.ui.fragment.live;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  protected T target;

  /**
   * Convenience form for binding directly against a View, using Finder.VIEW.
   */
  public LiveFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public LiveFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast; the quoted
    // field name goes into that error message.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.live_fragment_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mCreateTopicBtn = finder.findRequiredViewAsType(source, R.id.btn_create_topic, "field 'mCreateTopicBtn'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mRadioGroup = null;
    target.mCreateTopicBtn = null;

    // Clearing target is what marks this binding as already unbound.
    this.target = null;
  }
}
