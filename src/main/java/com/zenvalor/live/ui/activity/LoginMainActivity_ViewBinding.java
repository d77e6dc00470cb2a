/*
 * Assigns LoginMainActivity's login-option views and layout views by id from a root view, and
 * unbind() clears them again. The one-argument constructor roots the lookups at the window's decor
 * view.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.WeiboLoginButton;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  @UiThread
  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    // Uses the decor view, so the activity's content must be set before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMainActivity_ViewBinding(LoginMainActivity target, View source) {
    this.target = target;

    // A missing id fails here with an error naming mWeiXinLogin, and the same holds for each
    // following required lookup.
    target.mWeiXinLogin = Utils.findRequiredView(source, R.id.login_for_weixin, "field 'mWeiXinLogin'");
    target.mPhoneLogin = Utils.findRequiredView(source, R.id.login_for_phone_number, "field 'mPhoneLogin'");
    // Also checks that R.id.weibo is a WeiboLoginButton, and throws if it is a different view
    // class.
    target.weiboLoginButton = Utils.findRequiredViewAsType(source, R.id.weibo, "field 'weiboLoginButton'", WeiboLoginButton.class);
    target.mVisitorLogin = Utils.findRequiredView(source, R.id.login_for_visitor, "field 'mVisitorLogin'");
    target.tvLine = Utils.findRequiredView(source, R.id.tvLine, "field 'tvLine'");
    target.btnSpread = Utils.findRequiredViewAsType(source, R.id.btn_spread, "field 'btnSpread'", TextView.class);
    target.other_login = Utils.findRequiredView(source, R.id.other_login, "field 'other_login'");
    target.fl_bg = Utils.findRequiredView(source, R.id.fl_bg, "field 'fl_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainActivity target = this.target;
    // Guards against a second unbind: target is nulled at once, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference held by the activity.
    target.mWeiXinLogin = null;
    target.mPhoneLogin = null;
    target.weiboLoginButton = null;
    target.mVisitorLogin = null;
    target.tvLine = null;
    target.btnSpread = null;
    target.other_login = null;
    target.fl_bg = null;
  }
}
