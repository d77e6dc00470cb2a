/*
 * Binds AboutActivity's three TextView fields to views by id and releases them again. The
 * constructor finds each required view under the given root, or the window's decor view by
 * default, and assigns it. unbind nulls those fields and the stored target, so a second unbind
 * throws.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The whole window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // A missing view fails at bind time with a message naming the field.
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mVersionText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.update_status, "field 'mStatusText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target is what makes a second unbind detectable.
    this.target = null;

    target.mVersionText = null;
    target.mStatusText = null;
    target.mTitle = null;
  }
}
