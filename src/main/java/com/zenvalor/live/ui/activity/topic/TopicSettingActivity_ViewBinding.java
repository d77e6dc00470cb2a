/*
 * Looks up the views of a TopicSettingActivity layout by resource id and stores them in the
 * activity's fields, then nulls those fields again when unbind is called. Both binding
 * constructors fill the same eleven fields in the same order. One searches a View tree; the other
 * goes through a ButterKnife Finder. The stored target also marks whether the bindings are still
 * live, so unbind may run at most once.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class TopicSettingActivity_ViewBinding<T extends TopicSettingActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
   * call is detected.
   */
  private TopicSettingActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise every required lookup fails.
   */
  @UiThread
  public TopicSettingActivity_ViewBinding(TopicSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicSettingActivity_ViewBinding(TopicSettingActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mInviteGuestView = Utils.findRequiredViewAsType(source, R.id.invite_guest, "field 'mInviteGuestView'", TextView.class);
    target.mTopicMemberGridView = Utils.findRequiredViewAsType(source, R.id.topic_member_grid_view, "field 'mTopicMemberGridView'", GridView.class);
    target.mOperateGridView = Utils.findRequiredViewAsType(source, R.id.operate_grid_view, "field 'mOperateGridView'", GridView.class);
    // mSuccessUi, mErrorUi and mBtnChannel are taken as plain View, so any view class in the
    // layout is accepted for them.
    target.mSuccessUi = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mErrorUi = Utils.findRequiredView(source, R.id.ll_net, "field 'mErrorUi'");
    target.mLiveLogo = Utils.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", ImageView.class);
    target.mLiveName = Utils.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
    target.mAttention = Utils.findRequiredViewAsType(source, R.id.attention_live, "field 'mAttention'", TextView.class);
    target.mBtnChannel = Utils.findRequiredView(source, R.id.btn_channel, "field 'mBtnChannel'");
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
  }

  /**
   * Makes the same eleven bindings as the View constructor, but the source can be any object the
   * given Finder knows how to search.
   */
  public TopicSettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitleView = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mInviteGuestView = finder.findRequiredViewAsType(source, R.id.invite_guest, "field 'mInviteGuestView'", TextView.class);
    target.mTopicMemberGridView = finder.findRequiredViewAsType(source, R.id.topic_member_grid_view, "field 'mTopicMemberGridView'", GridView.class);
    target.mOperateGridView = finder.findRequiredViewAsType(source, R.id.operate_grid_view, "field 'mOperateGridView'", GridView.class);
    target.mSuccessUi = finder.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
    target.mErrorUi = finder.findRequiredView(source, R.id.ll_net, "field 'mErrorUi'");
    target.mLiveLogo = finder.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", ImageView.class);
    target.mLiveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention_live, "field 'mAttention'", TextView.class);
    target.mBtnChannel = finder.findRequiredView(source, R.id.btn_channel, "field 'mBtnChannel'");
    target.mChannelName = finder.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before touching the fields makes a repeated
    // unbind fail fast with IllegalStateException instead of silently nulling the fields again.
    TopicSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so any use of them after
    // this point sees null.
    target.mTitleView = null;
    target.mInviteGuestView = null;
    target.mTopicMemberGridView = null;
    target.mOperateGridView = null;
    target.mSuccessUi = null;
    target.mErrorUi = null;
    target.mLiveLogo = null;
    target.mLiveName = null;
    target.mAttention = null;
    target.mBtnChannel = null;
    target.mChannelName = null;
  }
}
