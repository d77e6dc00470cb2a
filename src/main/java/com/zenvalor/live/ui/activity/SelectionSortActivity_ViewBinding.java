/*
 * Binds SelectionSortActivity's grid and content-view fields to views looked up by id, either
 * under the window's decor view or under a given root. It clears those fields again on unbind.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SelectionSortActivity_ViewBinding implements Unbinder {
  private SelectionSortActivity target;

  @UiThread
  public SelectionSortActivity_ViewBinding(SelectionSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectionSortActivity_ViewBinding(SelectionSortActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is absent from the source view or the view has the wrong
    // type.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.sort_grid_view, "field 'mGridView'", GridView.class);
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionSortActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mSuccessView = null;
  }
}
