/*
 * Binds the five annotated views of SubscriptionActivity by id and clears them again. The
 * one-argument constructor searches the activity's decor view. Every lookup is required, so the
 * layout must contain each id. unbind works once: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null marks the bindings as cleared.
   */
  private SubscriptionActivity target;

  @UiThread
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this.target = target;

    target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
    target.mSubscriptionGridView = Utils.findRequiredViewAsType(source, R.id.my_subscription_list, "field 'mSubscriptionGridView'", GridView.class);
    target.mClassifyGridView = Utils.findRequiredViewAsType(source, R.id.classify_list, "field 'mClassifyGridView'", GridView.class);
    // Bound as a plain View with no type check. The activity only changes its visibility.
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessView'");
    target.mSubscriptionTotal = Utils.findRequiredViewAsType(source, R.id.my_subscription_total, "field 'mSubscriptionTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails the check above.
    this.target = null;

    target.mBtnEdit = null;
    target.mSubscriptionGridView = null;
    target.mClassifyGridView = null;
    target.mSuccessView = null;
    target.mSubscriptionTotal = null;
  }
}
