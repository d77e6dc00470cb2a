/*
 * Looks up the grid and tip views of SelectLabel1Fragment, assigns them to its mGridview and mTip
 * fields, and clears them again on unbind. One constructor searches under a root View through
 * Butterknife's Utils. The other searches through a Finder against any source object. Both throw
 * if a view with the required id is missing.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SelectLabel1Fragment_ViewBinding<T extends SelectLabel1Fragment> implements Unbinder {
  private SelectLabel1Fragment target;

  @UiThread
  public SelectLabel1Fragment_ViewBinding(SelectLabel1Fragment target, View source) {
    this.target = target;

    target.mGridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", GridView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
  }

  public SelectLabel1Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mGridview = finder.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", GridView.class);
    target.mTip = finder.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLabel1Fragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch mGridview or mTip.
    target.mGridview = null;
    target.mTip = null;
  }
}
