/*
 * Binds the view fields of EditAccountInfoActivity by resource id and clears them again on unbind.
 * Each lookup is required, and unbind may run only once per binding.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;

public class EditAccountInfoActivity_ViewBinding implements Unbinder {
  private EditAccountInfoActivity target;

  @UiThread
  public EditAccountInfoActivity_ViewBinding(EditAccountInfoActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAccountInfoActivity_ViewBinding(EditAccountInfoActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the error message names the
    // field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
    target.dvHeader = Utils.findRequiredViewAsType(source, R.id.dvHeader, "field 'dvHeader'", CircleImageView.class);
    // The rows are bound as plain Views because the activity only sets click listeners and
    // visibility on them.
    target.rlHeader = Utils.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
    target.rlName = Utils.findRequiredView(source, R.id.rlName, "field 'rlName'");
    target.rlRole = Utils.findRequiredView(source, R.id.rlRole, "field 'rlRole'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAccountInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvRole = null;
    target.dvHeader = null;
    target.rlHeader = null;
    target.rlName = null;
    target.rlRole = null;
  }
}
