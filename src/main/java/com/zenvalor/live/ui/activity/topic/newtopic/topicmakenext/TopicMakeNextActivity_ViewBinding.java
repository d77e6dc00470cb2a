/*
 * Fills each view field of TopicMakeNextActivity by finding its id in a source and casting the
 * view to the field's type, and unbind clears them all again. Three constructors exist: one takes
 * only the activity, one takes an explicit View, and one takes a Finder with any source object.
 * All of them assign the same fifteen fields.
 */
package com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

/**
 * The type parameter T is used only by the Finder constructor. The other two constructors take the
 * activity directly.
 */
public class TopicMakeNextActivity_ViewBinding<T extends TopicMakeNextActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the fields. It becomes null after unbind, which is how a second
   * call is detected.
   */
  private TopicMakeNextActivity target;

  @UiThread
  public TopicMakeNextActivity_ViewBinding(TopicMakeNextActivity target) {
    // The decor view spans the whole window, so ids inside the included public, password and money
    // panels are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicMakeNextActivity_ViewBinding(TopicMakeNextActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.mPublicLiveImage = Utils.findRequiredViewAsType(source, R.id.image_live_public, "field 'mPublicLiveImage'", ImageView.class);
    target.mPwdLiveImage = Utils.findRequiredViewAsType(source, R.id.image_live_pwd, "field 'mPwdLiveImage'", ImageView.class);
    target.mMoneyLiveImage = Utils.findRequiredViewAsType(source, R.id.image_live_money, "field 'mMoneyLiveImage'", ImageView.class);
    target.mPublicCheck = Utils.findRequiredViewAsType(source, R.id.live_public_check, "field 'mPublicCheck'", ImageView.class);
    target.mPwdCheck = Utils.findRequiredViewAsType(source, R.id.live_pwd_check, "field 'mPwdCheck'", ImageView.class);
    target.mMoneyCheck = Utils.findRequiredViewAsType(source, R.id.live_money_check, "field 'mMoneyCheck'", ImageView.class);
    // The three panels are bound as plain View, so no type cast is checked for them.
    target.mPublicInclude = Utils.findRequiredView(source, R.id.include_public, "field 'mPublicInclude'");
    target.mPwdInclude = Utils.findRequiredView(source, R.id.include_pwd, "field 'mPwdInclude'");
    target.mMoneyInclude = Utils.findRequiredView(source, R.id.include_money, "field 'mMoneyInclude'");
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_gd_pwd, "field 'mPwdEdit'", EditText.class);
    target.mMoneyEdit = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'mMoneyEdit'", EditText.class);
    target.mPublicSwitch = Utils.findRequiredViewAsType(source, R.id.public_switch, "field 'mPublicSwitch'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mFinish'", TextView.class);
  }

  /**
   * Makes the same bindings as the View constructor, but every lookup goes through finder, which
   * interprets source.
   */
  public TopicMakeNextActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPublicLiveImage = finder.findRequiredViewAsType(source, R.id.image_live_public, "field 'mPublicLiveImage'", ImageView.class);
    target.mPwdLiveImage = finder.findRequiredViewAsType(source, R.id.image_live_pwd, "field 'mPwdLiveImage'", ImageView.class);
    target.mMoneyLiveImage = finder.findRequiredViewAsType(source, R.id.image_live_money, "field 'mMoneyLiveImage'", ImageView.class);
    target.mPublicCheck = finder.findRequiredViewAsType(source, R.id.live_public_check, "field 'mPublicCheck'", ImageView.class);
    target.mPwdCheck = finder.findRequiredViewAsType(source, R.id.live_pwd_check, "field 'mPwdCheck'", ImageView.class);
    target.mMoneyCheck = finder.findRequiredViewAsType(source, R.id.live_money_check, "field 'mMoneyCheck'", ImageView.class);
    target.mPublicInclude = finder.findRequiredView(source, R.id.include_public, "field 'mPublicInclude'");
    target.mPwdInclude = finder.findRequiredView(source, R.id.include_pwd, "field 'mPwdInclude'");
    target.mMoneyInclude = finder.findRequiredView(source, R.id.include_money, "field 'mMoneyInclude'");
    target.mPwdEdit = finder.findRequiredViewAsType(source, R.id.edit_gd_pwd, "field 'mPwdEdit'", EditText.class);
    target.mMoneyEdit = finder.findRequiredViewAsType(source, R.id.edit_money, "field 'mMoneyEdit'", EditText.class);
    target.mPublicSwitch = finder.findRequiredViewAsType(source, R.id.public_switch, "field 'mPublicSwitch'", ImageView.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.mFinish = finder.findRequiredViewAsType(source, R.id.btn_finish, "field 'mFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMakeNextActivity target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views. Using any of these fields
    // afterwards throws NullPointerException.
    target.mPublicLiveImage = null;
    target.mPwdLiveImage = null;
    target.mMoneyLiveImage = null;
    target.mPublicCheck = null;
    target.mPwdCheck = null;
    target.mMoneyCheck = null;
    target.mPublicInclude = null;
    target.mPwdInclude = null;
    target.mMoneyInclude = null;
    target.mPwdEdit = null;
    target.mMoneyEdit = null;
    target.mPublicSwitch = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.mFinish = null;
  }
}
