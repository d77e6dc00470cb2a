/*
 * Binds MyVipInviteCardActivity's five view fields to views looked up by resource id, in the style
 * of Butter Knife generated bindings, and clears them again on unbind. The one-argument
 * constructor searches the activity window's decor view. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package com.zenvalor.live.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class MyVipInviteCardActivity_ViewBinding implements Unbinder {
  private MyVipInviteCardActivity target;

  @UiThread
  public MyVipInviteCardActivity_ViewBinding(MyVipInviteCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVipInviteCardActivity_ViewBinding(MyVipInviteCardActivity target, View source) {
    this.target = target;

    target.invite_head_back_iv = Utils.findRequiredViewAsType(source, R.id.invite_head_back_iv, "field 'invite_head_back_iv'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.my_invite_card_srv = Utils.findRequiredViewAsType(source, R.id.my_invite_card_srv, "field 'my_invite_card_srv'", RecyclerView.class);
    target.invite_rule_detail_tv = Utils.findRequiredViewAsType(source, R.id.invite_rule_detail_tv, "field 'invite_rule_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipInviteCardActivity target = this.target;
    // unbind may run only once: the target reference is nulled first, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invite_head_back_iv = null;
    target.tv_num = null;
    target.tv_share = null;
    target.my_invite_card_srv = null;
    target.invite_rule_detail_tv = null;
  }
}
