/*
 * Fills SettingActivity's view fields by looking up their ids under a root view, and sets them
 * back to null on unbind. Each lookup is required, so a missing view or a view of the wrong type
 * throws an error that names the field.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mVersionNumber = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mVersionNumber'", SettingItemView.class);
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.rl_remove_cache, "field 'mCacheSize'", SettingItemView.class);
    target.mBinderMobile = Utils.findRequiredViewAsType(source, R.id.rl_binder_mobile, "field 'mBinderMobile'", SettingItemView.class);
    target.rl_exit = Utils.findRequiredView(source, R.id.rl_exit, "field 'rl_exit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mVersionNumber = null;
    target.mCacheSize = null;
    target.mBinderMobile = null;
    target.rl_exit = null;
  }
}
