/*
 * Connects the back button, title, submit button and input field of a
 * ChannelSaveVideoIntroActivity layout to the activity's fields, and sets them back to null on
 * unbind. Each lookup is required and typed, so a missing id or wrong view class fails when the
 * binding is built, not later in the activity.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class ChannelSaveVideoIntroActivity_ViewBinding implements Unbinder {
  private ChannelSaveVideoIntroActivity target;

  @UiThread
  public ChannelSaveVideoIntroActivity_ViewBinding(ChannelSaveVideoIntroActivity target) {
    // With no explicit source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelSaveVideoIntroActivity_ViewBinding(ChannelSaveVideoIntroActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    // The input must be an EditText, because the activity reads and sets its text and selection.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSaveVideoIntroActivity target = this.target;
    // After the target is cleared, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.etInput = null;
  }
}
