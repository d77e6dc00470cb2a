/*
 * Binds the activity's top bar and later releases it. The constructor looks up R.id.top_bar in the
 * window's decor view, or in a given root, and stores it in mTopBarView; the lookup fails if the
 * view is absent or of another type. unbind clears that field again.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class NewHomePageMoreClickJumpActivity_ViewBinding implements Unbinder {
  private NewHomePageMoreClickJumpActivity target;

  @UiThread
  public NewHomePageMoreClickJumpActivity_ViewBinding(NewHomePageMoreClickJumpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomePageMoreClickJumpActivity_ViewBinding(NewHomePageMoreClickJumpActivity target,
      View source) {
    this.target = target;

    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarView'", TopBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomePageMoreClickJumpActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarView = null;
  }
}
