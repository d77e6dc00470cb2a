/*
 * Binds the activity's error view, content root and error text from the layout, searching the
 * window's decor view unless another root is given; each lookup fails at once when its view is
 * missing.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class NewChannelHomeActivity_ViewBinding implements Unbinder {
  private NewChannelHomeActivity target;

  @UiThread
  public NewChannelHomeActivity_ViewBinding(NewChannelHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewChannelHomeActivity_ViewBinding(NewChannelHomeActivity target, View source) {
    this.target = target;

    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChannelHomeActivity target = this.target;
    // A second unbind throws; the first clears the activity link and its three fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.root_view = null;
    target.error_text = null;
  }
}
