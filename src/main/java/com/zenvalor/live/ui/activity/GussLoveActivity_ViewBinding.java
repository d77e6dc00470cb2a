/*
 * Binds the toolbar view into GussLoveActivity's top-bar field by resource id, searching the
 * window's decor view or a given root. unbind() releases that field and can be called only once.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

@SuppressWarnings("unchecked")
public class GussLoveActivity_ViewBinding implements Unbinder {
  private GussLoveActivity target;

  @UiThread
  public GussLoveActivity_ViewBinding(GussLoveActivity target) {
    // The window's decor view is used as the search root when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GussLoveActivity_ViewBinding(GussLoveActivity target, View source) {
    this.target = target;

    // Lookup fails at bind time if no view with id toolbar exists under the root or if it is not a
    // TopBarView.
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GussLoveActivity target = this.target;
    // A second unbind() call fails here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarView = null;
  }
}
