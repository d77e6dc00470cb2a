/*
 * Binds the invite screen's title, success and failure views into its fields, and clears them
 * again on unbind. Each constructor looks up the three ids under the given source and throws if
 * one is missing. unbind then nulls the fields and may run only once per binding.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class InviteLiveManagerActivity_ViewBinding<T extends InviteLiveManagerActivity> implements Unbinder {
  private InviteLiveManagerActivity target;

  @UiThread
  public InviteLiveManagerActivity_ViewBinding(InviteLiveManagerActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteLiveManagerActivity_ViewBinding(InviteLiveManagerActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mSuccessUi = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mFailUi = Utils.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
  }

  /**
   * Does the same lookups through a Finder, so the source need not be a View.
   */
  public InviteLiveManagerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mSuccessUi = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mFailUi = finder.findRequiredView(source, R.id.fail_ui, "field 'mFailUi'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteLiveManagerActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSuccessUi = null;
    target.mFailUi = null;
  }
}
