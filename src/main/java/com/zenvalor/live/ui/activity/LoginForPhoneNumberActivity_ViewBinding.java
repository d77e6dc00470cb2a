/*
 * Assigns LoginForPhoneNumberActivity's view fields by looking up their ids under a root view, and
 * unbind() later sets them back to null. The one-argument constructor uses the window's decor view
 * as that root, so the activity's layout must already be set.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class LoginForPhoneNumberActivity_ViewBinding implements Unbinder {
  private LoginForPhoneNumberActivity target;

  @UiThread
  public LoginForPhoneNumberActivity_ViewBinding(LoginForPhoneNumberActivity target) {
    // Searches the whole window, so any id in the activity's content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginForPhoneNumberActivity_ViewBinding(LoginForPhoneNumberActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, and the typed variant also throws if the
    // view has the wrong class. The quoted field name appears in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mPasswordBottomLine = Utils.findRequiredView(source, R.id.password_bottom_line, "field 'mPasswordBottomLine'");
    target.mValidateCodeBottomLine = Utils.findRequiredView(source, R.id.validate_code_bottom_line, "field 'mValidateCodeBottomLine'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.phone_number_login_pager, "field 'mViewPager'", ViewPager.class);
    target.mPasswordLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_login_title, "field 'mPasswordLoginTitle'", TextView.class);
    target.mValidateCodeLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_validate_code_title, "field 'mValidateCodeLoginTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes unbind one-shot: a second call finds null and throws instead of
    // clearing fields twice.
    LoginForPhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitle = null;
    target.mPasswordBottomLine = null;
    target.mValidateCodeBottomLine = null;
    target.mViewPager = null;
    target.mPasswordLoginTitle = null;
    target.mValidateCodeLoginTitle = null;
  }
}
