/*
 * Connects the back button, title and list of a ChannelPresentationActivity layout to the
 * activity's fields and clears them on unbind. Each lookup is required and typed, so a missing or
 * mistyped view fails when the binding is created.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ChannelPresentationActivity_ViewBinding implements Unbinder {
  private ChannelPresentationActivity target;

  @UiThread
  public ChannelPresentationActivity_ViewBinding(ChannelPresentationActivity target) {
    // With no explicit source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelPresentationActivity_ViewBinding(ChannelPresentationActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelPresentationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the target is cleared, a second unbind throws instead of running again.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
  }
}
