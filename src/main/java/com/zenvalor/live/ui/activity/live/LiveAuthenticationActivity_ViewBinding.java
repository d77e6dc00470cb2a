/*
 * Binds eleven views from the activity's layout into LiveAuthenticationActivity's fields, and
 * unbind clears them again. Both constructors look up each view by resource id through Butter
 * Knife's required-view lookup. If a view is missing or has the wrong type, that lookup throws an
 * error, and the quoted description names the field in the message. The instance keeps the target
 * from construction until unbind, which nulls every bound field and may be called only once.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.NestRadioGroup;

public class LiveAuthenticationActivity_ViewBinding<T extends LiveAuthenticationActivity> implements Unbinder {
  /**
   * Set by the constructors and set to null in unbind, so a null value means the bindings are
   * already cleared.
   */
  private LiveAuthenticationActivity target;

  @UiThread
  public LiveAuthenticationActivity_ViewBinding(LiveAuthenticationActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's content
    // view is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveAuthenticationActivity_ViewBinding(LiveAuthenticationActivity target, View source) {
    this.target = target;

    // The "field '...'" string is used only to build the error message when the lookup fails; it
    // plays no part in finding the view.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mEdWeixin = Utils.findRequiredViewAsType(source, R.id.edit_wx, "field 'mEdWeixin'", EditText.class);
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdPhone'", EditText.class);
    target.mValidateCode = Utils.findRequiredViewAsType(source, R.id.edit_validate_code, "field 'mValidateCode'", EditText.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", NestRadioGroup.class);
    target.mBtnGetValidateCode = Utils.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mBtnGetValidateCode'", TextView.class);
    target.mBtnAttentionTeacherCollege = Utils.findRequiredViewAsType(source, R.id.btn_attention_teacher_college, "field 'mBtnAttentionTeacherCollege'", CheckBox.class);
    target.mBtnAttention2 = Utils.findRequiredViewAsType(source, R.id.btn_attention2, "field 'mBtnAttention2'", CheckBox.class);
    target.mBtnAttention3 = Utils.findRequiredViewAsType(source, R.id.btn_attention3, "field 'mBtnAttention3'", CheckBox.class);
    target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.mClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", TextView.class);
  }

  /**
   * Finder variant: the source is whatever object the finder searches, but the ids, types and
   * fields match the View constructor line for line. A change to one list must be made in the
   * other too, or the two entry points bind different views.
   */
  public LiveAuthenticationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mEdWeixin = finder.findRequiredViewAsType(source, R.id.edit_wx, "field 'mEdWeixin'", EditText.class);
    target.mEdPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdPhone'", EditText.class);
    target.mValidateCode = finder.findRequiredViewAsType(source, R.id.edit_validate_code, "field 'mValidateCode'", EditText.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", NestRadioGroup.class);
    target.mBtnGetValidateCode = finder.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mBtnGetValidateCode'", TextView.class);
    target.mBtnAttentionTeacherCollege = finder.findRequiredViewAsType(source, R.id.btn_attention_teacher_college, "field 'mBtnAttentionTeacherCollege'", CheckBox.class);
    target.mBtnAttention2 = finder.findRequiredViewAsType(source, R.id.btn_attention2, "field 'mBtnAttention2'", CheckBox.class);
    target.mBtnAttention3 = finder.findRequiredViewAsType(source, R.id.btn_attention3, "field 'mBtnAttention3'", CheckBox.class);
    target.tv_protocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.mClassify = finder.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAuthenticationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which catches a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so this binding stops referring to the
    // activity even though it keeps no other state.
    this.target = null;

    // Nulling every field drops the activity's references to its views. Any code that touches
    // these fields after unbind will therefore get null.
    target.mTitle = null;
    target.mEdWeixin = null;
    target.mEdPhone = null;
    target.mValidateCode = null;
    target.mRadioGroup = null;
    target.mBtnGetValidateCode = null;
    target.mBtnAttentionTeacherCollege = null;
    target.mBtnAttention2 = null;
    target.mBtnAttention3 = null;
    target.tv_protocol = null;
    target.mClassify = null;
  }
}
