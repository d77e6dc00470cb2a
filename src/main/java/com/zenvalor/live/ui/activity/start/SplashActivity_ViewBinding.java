/*
 * Binds SplashActivity's three annotated view fields by looking up their ids under a root view,
 * and clears them again on unbind.
 */
package com.zenvalor.live.ui.activity.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing; the quoted field name identifies the binding
    // in that failure.
    target.ivAD = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAD'", ImageView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", TextView.class);
    target.llSecond = Utils.findRequiredView(source, R.id.llSecond, "field 'llSecond'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing target before the fields means a second unbind always reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAD = null;
    target.tvSecond = null;
    target.llSecond = null;
  }
}
