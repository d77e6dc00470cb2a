/*
 * Binds LiveIconActivity's title, submit button and icon views by resource id and clears them
 * again. Each lookup throws an error naming the field when a view is missing or has the wrong
 * type. Unbind nulls the three fields once and throws if it is called a second time.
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
import com.zenvalor.live.widget.CircleImageView;

public class LiveIconActivity_ViewBinding<T extends LiveIconActivity> implements Unbinder {
  private LiveIconActivity target;

  @UiThread
  public LiveIconActivity_ViewBinding(LiveIconActivity target) {
    // Searches from the window's decor view, so any id in the activity's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveIconActivity_ViewBinding(LiveIconActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    target.mLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mLiveIcon'", CircleImageView.class);
  }

  /**
   * Finder variant binding the same three ids, types and fields; keep it in step with the View
   * constructor.
   */
  public LiveIconActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    target.mLiveIcon = finder.findRequiredViewAsType(source, R.id.live_icon, "field 'mLiveIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are nulled; together they make a repeat call fail
    // at the null check above.
    this.target = null;

    target.mTitle = null;
    target.mBtnSubmit = null;
    target.mLiveIcon = null;
  }
}
