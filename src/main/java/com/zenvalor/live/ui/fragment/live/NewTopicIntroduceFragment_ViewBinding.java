/*
 * Looks up the views of NewTopicIntroduceFragment's layout by resource id from a root view, stores
 * them in the fragment's fields, and clears them again on unbind. The constructor fills every
 * field at once, so it must run after the layout has been inflated. unbind must be called exactly
 * once, after the view hierarchy is no longer needed.
 */
package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewTopicIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding filled; it is set to null on unbind, and a null here also
   * marks the binding as already cleared.
   */
  private NewTopicIntroduceFragment target;

  /**
   * Runs on the UI thread. Each ButterKnife lookup throws IllegalStateException naming the field
   * when the id is absent from source, so a layout missing any of these ids fails here rather than
   * at a later click or update.
   */
  @UiThread
  public NewTopicIntroduceFragment_ViewBinding(NewTopicIntroduceFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View; the AsType variants used below also cast the result
    // and throw when the view found has a different class.
    target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mTopicAbstract = Utils.findRequiredViewAsType(source, R.id.topic_abstract, "field 'mTopicAbstract'", TextView.class);
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackButton'", ImageView.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.btn_share_topic, "field 'mShareButton'", ImageView.class);
    target.mPushButton = Utils.findRequiredViewAsType(source, R.id.push_course, "field 'mPushButton'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTitle'", TextView.class);
    target.mTitleBarLine = Utils.findRequiredView(source, R.id.title_bar_line, "field 'mTitleBarLine'");
    target.mPublicView = Utils.findRequiredView(source, R.id.view_public, "field 'mPublicView'");
    target.mPasswordView = Utils.findRequiredView(source, R.id.view_password, "field 'mPasswordView'");
    // mChargeView takes R.id.view_charge, while the field named view_charge further down takes
    // R.id.view_charge_buy, so field names and ids do not line up one to one.
    target.mChargeView = Utils.findRequiredView(source, R.id.view_charge, "field 'mChargeView'");
    target.mPublicSetting = Utils.findRequiredViewAsType(source, R.id.edit_introduce_pager, "field 'mPublicSetting'", TextView.class);
    target.mPublicInto = Utils.findRequiredViewAsType(source, R.id.btn_into_topic_studio, "field 'mPublicInto'", TextView.class);
    target.mPublicSignUp = Utils.findRequiredViewAsType(source, R.id.btn_public_sign_up, "field 'mPublicSignUp'", TextView.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.ed_into_password, "field 'mPasswordEdit'", EditText.class);
    target.mPasswordIssueBtn = Utils.findRequiredViewAsType(source, R.id.btn_password_issue, "field 'mPasswordIssueBtn'", TextView.class);
    target.mChargeBuyChannel = Utils.findRequiredViewAsType(source, R.id.btn_buy_channel, "field 'mChargeBuyChannel'", TextView.class);
    target.mChargeSendFriends = Utils.findRequiredView(source, R.id.btn_send_to_friends, "field 'mChargeSendFriends'");
    target.mChargeBuyTopic = Utils.findRequiredViewAsType(source, R.id.btn_charge, "field 'mChargeBuyTopic'", TextView.class);
    target.topicFavorable = Utils.findRequiredViewAsType(source, R.id.topicFavorable, "field 'topicFavorable'", TextView.class);
    target.view_charge = Utils.findRequiredView(source, R.id.view_charge_buy, "field 'view_charge'");
    target.view_channel = Utils.findRequiredView(source, R.id.view_channel_buy, "field 'view_channel'");
    target.channelFavorable = Utils.findRequiredViewAsType(source, R.id.channelFavorable, "field 'channelFavorable'", TextView.class);
    target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tvConsult, "field 'tvConsult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTopicIntroduceFragment target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the state check above reject any later call.
    this.target = null;

    // Nulling every field drops the fragment's references to views of a layout that is being torn
    // down, so those views can be collected while the fragment object lives on; any code reading
    // these fields after unbind gets null.
    target.mSuccessView = null;
    target.mErrorView = null;
    target.mRecyclerView = null;
    target.mTopicAbstract = null;
    target.mTitleBar = null;
    target.mBackButton = null;
    target.mShareButton = null;
    target.mPushButton = null;
    target.mTitle = null;
    target.mTitleBarLine = null;
    target.mPublicView = null;
    target.mPasswordView = null;
    target.mChargeView = null;
    target.mPublicSetting = null;
    target.mPublicInto = null;
    target.mPublicSignUp = null;
    target.mPasswordEdit = null;
    target.mPasswordIssueBtn = null;
    target.mChargeBuyChannel = null;
    target.mChargeSendFriends = null;
    target.mChargeBuyTopic = null;
    target.topicFavorable = null;
    target.view_charge = null;
    target.view_channel = null;
    target.channelFavorable = null;
    target.tvConsult = null;
  }
}
