/*
 * Binds the error_view view from the layout to the activity's mErrorView field and clears that
 * field again on unbind.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class NewIntroduceActivity_ViewBinding implements Unbinder {
  private NewIntroduceActivity target;

  @UiThread
  public NewIntroduceActivity_ViewBinding(NewIntroduceActivity target) {
    // Without an explicit root, the view is searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIntroduceActivity_ViewBinding(NewIntroduceActivity target, View source) {
    this.target = target;

    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewIntroduceActivity target = this.target;
    // A second unbind call throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
  }
}
