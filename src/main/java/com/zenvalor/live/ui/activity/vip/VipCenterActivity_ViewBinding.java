/*
 * Binds VipCenterActivity's six view fields by resource id and attaches reloadData to btn_error
 * through a debouncing click listener. unbind clears those fields, removes that listener and drops
 * the target, and a second call throws. The retry view is kept in a field so that unbind can
 * remove its listener. Lookups fail when a required view is missing.
 */
package com.zenvalor.live.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class VipCenterActivity_ViewBinding implements Unbinder {
  private VipCenterActivity target;

  private View errorRetryView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    View view;
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBarView.class);
    target.vip_center_rv = Utils.findRequiredViewAsType(source, R.id.vip_center_rv, "field 'vip_center_rv'", RecyclerView.class);
    target.vip_center_buy_vip_layout = Utils.findRequiredView(source, R.id.vip_center_buy_vip_layout, "field 'vip_center_buy_vip_layout'");
    target.vip_enter_group_ll = Utils.findRequiredView(source, R.id.vip_enter_group_ll, "field 'vip_enter_group_ll'");
    target.error_view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view'");
    target.vip_buy_price_tv = Utils.findRequiredViewAsType(source, R.id.vip_buy_price_tv, "field 'vip_buy_price_tv'", TextView.class);
    // The string names the bound method and goes into the error message if btn_error is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_error, "method 'reloadData'");
    errorRetryView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that come too soon after the
    // previous one, so a quick double tap on retry starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloadData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.vip_center_rv = null;
    target.vip_center_buy_vip_layout = null;
    target.vip_enter_group_ll = null;
    target.error_view = null;
    target.vip_buy_price_tv = null;

    // Removing the listener drops the anonymous class's reference to the target, so the retry view
    // no longer holds the activity after unbind.
    errorRetryView.setOnClickListener(null);
    errorRetryView = null;
  }
}
