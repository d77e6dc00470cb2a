/*
 * Binds the five annotated views of VipFreeActivity by id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view. Every lookup is required, so the
 * layout must contain each id. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class VipFreeActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null makes a repeated unbind fail.
   */
  private VipFreeActivity target;

  @UiThread
  public VipFreeActivity_ViewBinding(VipFreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipFreeActivity_ViewBinding(VipFreeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBarView.class);
    target.vip_buy_rl = Utils.findRequiredViewAsType(source, R.id.vip_buy_rl, "field 'vip_buy_rl'", RelativeLayout.class);
    // Bound as a plain View with no type check. The activity only changes its visibility.
    target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any use of them in the activity throws NullPointerException.
    target.recyclerView = null;
    target.top_bar = null;
    target.vip_buy_rl = null;
    target.fail_ui = null;
    target.price_tv = null;
  }
}
