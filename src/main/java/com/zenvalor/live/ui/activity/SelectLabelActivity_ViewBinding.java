/*
 * Puts the activity's ViewPager into its mViewPager field at construction and clears it in unbind,
 * so each instance serves one bind and unbind cycle.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * Butter Knife binding. The pager is required, so a layout without R.id.viewPager throws while
 * binding.
 */
public class SelectLabelActivity_ViewBinding implements Unbinder {
  private SelectLabelActivity target;

  @UiThread
  public SelectLabelActivity_ViewBinding(SelectLabelActivity target) {
    // Views are searched under the window's decor view, so this form must run after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLabelActivity_ViewBinding(SelectLabelActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind call fail instead of clearing again.
    this.target = null;

    target.mViewPager = null;
  }
}
