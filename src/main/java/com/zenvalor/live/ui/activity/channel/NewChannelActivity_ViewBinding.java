/*
 * Binds the views of NewChannelActivity to its package-visible fields, including the radio
 * buttons, name and intro rows, header image, and the delete and sort controls. Lookups start from
 * the decor view unless a root view is given. unbind nulls each field and the target, so the
 * activity drops its view references, and a repeated call throws IllegalStateException.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;

public class NewChannelActivity_ViewBinding implements Unbinder {
  private NewChannelActivity target;

  @UiThread
  public NewChannelActivity_ViewBinding(NewChannelActivity target) {
    // The decor view is the lookup root, so every id below must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewChannelActivity_ViewBinding(NewChannelActivity target, View source) {
    this.target = target;

    // Typed lookups throw, naming the field, when an id is missing or the view cannot be cast to
    // the listed class.
    target.rbFix = Utils.findRequiredViewAsType(source, R.id.rbFix, "field 'rbFix'", RadioButton.class);
    target.rbOnTime = Utils.findRequiredViewAsType(source, R.id.rbOnTime, "field 'rbOnTime'", RadioButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvFix = Utils.findRequiredViewAsType(source, R.id.tvFix, "field 'tvFix'", TextView.class);
    target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tvOnTime, "field 'tvOnTime'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvChannelIntro = Utils.findRequiredViewAsType(source, R.id.tvChannelIntro, "field 'tvChannelIntro'", TextView.class);
    // findRequiredView only checks that these ids exist and does no type cast, so these fields get
    // the plain view.
    target.rlChannelName = Utils.findRequiredView(source, R.id.rlChannelName, "field 'rlChannelName'");
    target.rlChannelIntro = Utils.findRequiredView(source, R.id.rlChannelIntro, "field 'rlChannelIntro'");
    target.rlHeadView = Utils.findRequiredView(source, R.id.rlHeadView, "field 'rlHeadView'");
    target.rlQueueCourse = Utils.findRequiredView(source, R.id.rlQueueCourse, "field 'rlQueueCourse'");
    target.rlFix = Utils.findRequiredView(source, R.id.rlFix, "field 'rlFix'");
    target.rlOnTime = Utils.findRequiredView(source, R.id.rlOnTime, "field 'rlOnTime'");
    // The view with id ivHeaderImage must be a CircleImageView, not a plain ImageView, or binding
    // fails.
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'ivHeaderImage'", CircleImageView.class);
    // The field name does not match its id: mChannelClassify is bound to tvChannelClassify.
    target.mChannelClassify = Utils.findRequiredViewAsType(source, R.id.tvChannelClassify, "field 'mChannelClassify'", TextView.class);
    // mBtnDelete and mTopicSort come from ids btn_delete and topic_sort, which use a different
    // naming scheme from the fields.
    target.mBtnDelete = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete'");
    target.mTopicSort = Utils.findRequiredView(source, R.id.topic_sort, "field 'mTopicSort'");
    target.tvQueuePlanText = Utils.findRequiredViewAsType(source, R.id.tvQueuePlanText, "field 'tvQueuePlanText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChannelActivity target = this.target;
    // A null target means unbind already ran, and this check turns a second call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so a new binding field must be added to
    // both lists.
    target.rbFix = null;
    target.rbOnTime = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvFix = null;
    target.tvOnTime = null;
    target.btnSubmit = null;
    target.tvChannelName = null;
    target.tvChannelIntro = null;
    target.rlChannelName = null;
    target.rlChannelIntro = null;
    target.rlHeadView = null;
    target.rlQueueCourse = null;
    target.rlFix = null;
    target.rlOnTime = null;
    target.ivHeaderImage = null;
    target.mChannelClassify = null;
    target.mBtnDelete = null;
    target.mTopicSort = null;
    target.tvQueuePlanText = null;
  }
}
