/*
 * Binds the views of EditTopicIntroduceActivity to its fields by resource id and clears them again
 * in unbind. Three constructors find the views: one from the window's decor view, one from a given
 * root view, and one through a ButterKnife Finder. Every lookup is required, so a missing id or a
 * view of the wrong type throws during binding. The second and third constructors set the same
 * eighteen fields from the same ids, so a view added to one must be added to the other and to
 * unbind.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.SettingItemView;

public class EditTopicIntroduceActivity_ViewBinding<T extends EditTopicIntroduceActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private EditTopicIntroduceActivity target;

  @UiThread
  public EditTopicIntroduceActivity_ViewBinding(EditTopicIntroduceActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTopicIntroduceActivity_ViewBinding(EditTopicIntroduceActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error thrown when the view is missing or has
    // the wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTopicName'", SettingItemView.class);
    target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", SettingItemView.class);
    target.mSpeakerAbstract = Utils.findRequiredViewAsType(source, R.id.speaker_abstract, "field 'mSpeakerAbstract'", SettingItemView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'mPassword'", SettingItemView.class);
    target.mTopicAbstract = Utils.findRequiredViewAsType(source, R.id.topic_abstract, "field 'mTopicAbstract'", SettingItemView.class);
    target.mCharge = Utils.findRequiredViewAsType(source, R.id.set_charge, "field 'mCharge'", SettingItemView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", SettingItemView.class);
    // mSetImage, the three line views and mHintIntroduce use findRequiredView, so they are bound
    // as plain View with no type cast.
    target.mSetImage = Utils.findRequiredView(source, R.id.set_image, "field 'mSetImage'");
    target.mShareNotice = Utils.findRequiredViewAsType(source, R.id.share_notice, "field 'mShareNotice'", SettingItemView.class);
    target.mSignUpStatistics = Utils.findRequiredViewAsType(source, R.id.sign_up_statistics, "field 'mSignUpStatistics'", SettingItemView.class);
    target.mIntroduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'mIntroduce'", SettingItemView.class);
    target.mLinePassword = Utils.findRequiredView(source, R.id.line_password, "field 'mLinePassword'");
    target.mLineCharge = Utils.findRequiredView(source, R.id.line_charge, "field 'mLineCharge'");
    target.mLineStartTime = Utils.findRequiredView(source, R.id.line_start_time, "field 'mLineStartTime'");
    target.mHintIntroduce = Utils.findRequiredView(source, R.id.hint_introduce, "field 'mHintIntroduce'");
    target.mLiveLogo = Utils.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", ImageView.class);
    target.mShareNoticeHint = Utils.findRequiredViewAsType(source, R.id.share_notice_hint, "field 'mShareNoticeHint'", TextView.class);
  }

  /**
   * Same eighteen fields and ids as the view-root constructor, but every lookup goes through the
   * given Finder on an untyped source.
   */
  public EditTopicIntroduceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mTopicName = finder.findRequiredViewAsType(source, R.id.topic_name, "field 'mTopicName'", SettingItemView.class);
    target.mSpeaker = finder.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", SettingItemView.class);
    target.mSpeakerAbstract = finder.findRequiredViewAsType(source, R.id.speaker_abstract, "field 'mSpeakerAbstract'", SettingItemView.class);
    target.mPassword = finder.findRequiredViewAsType(source, R.id.change_password, "field 'mPassword'", SettingItemView.class);
    target.mTopicAbstract = finder.findRequiredViewAsType(source, R.id.topic_abstract, "field 'mTopicAbstract'", SettingItemView.class);
    target.mCharge = finder.findRequiredViewAsType(source, R.id.set_charge, "field 'mCharge'", SettingItemView.class);
    target.mStartTime = finder.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", SettingItemView.class);
    target.mSetImage = finder.findRequiredView(source, R.id.set_image, "field 'mSetImage'");
    target.mShareNotice = finder.findRequiredViewAsType(source, R.id.share_notice, "field 'mShareNotice'", SettingItemView.class);
    target.mSignUpStatistics = finder.findRequiredViewAsType(source, R.id.sign_up_statistics, "field 'mSignUpStatistics'", SettingItemView.class);
    target.mIntroduce = finder.findRequiredViewAsType(source, R.id.introduce, "field 'mIntroduce'", SettingItemView.class);
    target.mLinePassword = finder.findRequiredView(source, R.id.line_password, "field 'mLinePassword'");
    target.mLineCharge = finder.findRequiredView(source, R.id.line_charge, "field 'mLineCharge'");
    target.mLineStartTime = finder.findRequiredView(source, R.id.line_start_time, "field 'mLineStartTime'");
    target.mHintIntroduce = finder.findRequiredView(source, R.id.hint_introduce, "field 'mHintIntroduce'");
    target.mLiveLogo = finder.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", ImageView.class);
    target.mShareNoticeHint = finder.findRequiredViewAsType(source, R.id.share_notice_hint, "field 'mShareNoticeHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTopicIntroduceActivity target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so even if nulling stopped partway, a later call
    // would still see the binding as gone.
    this.target = null;

    // Nulling every bound field keeps the activity from holding its views after teardown.
    target.mTitle = null;
    target.mTopicName = null;
    target.mSpeaker = null;
    target.mSpeakerAbstract = null;
    target.mPassword = null;
    target.mTopicAbstract = null;
    target.mCharge = null;
    target.mStartTime = null;
    target.mSetImage = null;
    target.mShareNotice = null;
    target.mSignUpStatistics = null;
    target.mIntroduce = null;
    target.mLinePassword = null;
    target.mLineCharge = null;
    target.mLineStartTime = null;
    target.mHintIntroduce = null;
    target.mLiveLogo = null;
    target.mShareNoticeHint = null;
  }
}
