/*
 * Connects a NewTopicDetailFragment to the views of its inflated layout and later disconnects
 * them. The constructor looks up each view by resource id under a given root and stores it in a
 * field of the fragment. unbind then clears those same fields and drops the link to the fragment.
 * The two must be called in that order, and unbind can succeed only once per instance.
 */
package com.zenvalor.live.ui.fragment.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.topic.ppt.PPTView;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.NoEventRecyclerView;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewTopicDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private NewTopicDetailFragment target;

  /**
   * Must run on the main thread. Every lookup is required: butterknife's Utils throws when an id
   * is not found under source, and the AsType variants also fail when the found view is not of the
   * given class. The quoted field text is used only in those error messages.
   */
  @UiThread
  public NewTopicDetailFragment_ViewBinding(NewTopicDetailFragment target, View source) {
    this.target = target;

    // These assignments write straight into the fragment's fields, so those fields cannot be
    // private in NewTopicDetailFragment.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.vBottomView, "field 'mBottomView'", TopicDetailBottomView.class);
    target.vChatBottomView = Utils.findRequiredViewAsType(source, R.id.vChatBottomView, "field 'vChatBottomView'", TopicDetailChatBottomView.class);
    // The id, not the field name, decides which view a field gets: tvDiscuss is typed as a plain
    // View and takes the ivDiscuss view.
    target.tvDiscuss = Utils.findRequiredView(source, R.id.ivDiscuss, "field 'tvDiscuss'");
    target.mToolBarTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitleView'", TextView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentView, "field 'mCommentRecyclerView'", NoEventRecyclerView.class);
    target.mPPT = Utils.findRequiredViewAsType(source, R.id.ppt, "field 'mPPT'", PPTView.class);
    target.mPPTBtn = Utils.findRequiredViewAsType(source, R.id.btn_ppt, "field 'mPPTBtn'", TextView.class);
    target.mIsInput = Utils.findRequiredViewAsType(source, R.id.input_ing, "field 'mIsInput'", TextView.class);
    // ibShare takes btn_right while mToolBarOperationView takes btn_share. Swapping the ids here
    // would swap which button the fragment treats as which.
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'ibShare'", ImageButton.class);
    target.mToolBarOperationView = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mToolBarOperationView'", ImageButton.class);
    target.layout_bottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
    target.ll_net_area = Utils.findRequiredView(source, R.id.ll_net_area, "field 'll_net_area'");
    target.mBackPositionArea = Utils.findRequiredViewAsType(source, R.id.ll_back_position_area, "field 'mBackPositionArea'", LinearLayout.class);
    target.mPositionMark = Utils.findRequiredViewAsType(source, R.id.iv_position_mark, "field 'mPositionMark'", ImageView.class);
    target.tvDetailPlayPosition = Utils.findRequiredViewAsType(source, R.id.tvDetailPlayPosition, "field 'tvDetailPlayPosition'", TextView.class);
    target.dvLiveImage = Utils.findRequiredViewAsType(source, R.id.dvLiveImage, "field 'dvLiveImage'", CircleImageView.class);
    target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tvLiveName, "field 'tvLiveName'", TextView.class);
    target.tvLiveFocus = Utils.findRequiredViewAsType(source, R.id.tvLiveFocus, "field 'tvLiveFocus'", TextView.class);
    target.vGuide = Utils.findRequiredView(source, R.id.vGuide, "field 'vGuide'");
    target.ivBarrage = Utils.findRequiredView(source, R.id.ivBarrage, "field 'ivBarrage'");
    target.tvLiveNum = Utils.findRequiredViewAsType(source, R.id.tvLiveNum, "field 'tvLiveNum'", TextView.class);
    target.llFloatIconView = Utils.findRequiredView(source, R.id.llFloatIconView, "field 'llFloatIconView'");
    target.vRedPackageView = Utils.findRequiredViewAsType(source, R.id.vRedPackage, "field 'vRedPackageView'", RedPackageView.class);
    target.vHeader = Utils.findRequiredView(source, R.id.vHeader, "field 'vHeader'");
    target.btn_back = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    // vRootVie holds the layout's root_layout view and is looked up like any other child of
    // source.
    target.vRootVie = Utils.findRequiredView(source, R.id.root_layout, "field 'vRootVie'");
    target.layoutLiveInfo = Utils.findRequiredView(source, R.id.layoutLiveInfo, "field 'layoutLiveInfo'");
    target.layoutLiveCountDown = Utils.findRequiredView(source, R.id.layoutLiveCountDown, "field 'layoutLiveCountDown'");
    target.tvCountDownText = Utils.findRequiredViewAsType(source, R.id.tvCountDownText, "field 'tvCountDownText'", TextView.class);
    target.ivSimple = Utils.findRequiredView(source, R.id.ivSimple, "field 'ivSimple'");
    target.ivSpeed = Utils.findRequiredViewAsType(source, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    target.ivList = Utils.findRequiredView(source, R.id.ivList, "field 'ivList'");
    target.tv_do_homework = Utils.findRequiredViewAsType(source, R.id.tv_do_homework, "field 'tv_do_homework'", TextView.class);
  }

  /**
   * A subclass binding that overrides this must call it, so that these fields and the target link
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewTopicDetailFragment target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this instance no longer references the fragment.
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views it has outlived.
    // Fragment code that reads these fields after unbind will see null.
    target.mRecyclerView = null;
    target.mBottomView = null;
    target.vChatBottomView = null;
    target.tvDiscuss = null;
    target.mToolBarTitleView = null;
    target.mCommentRecyclerView = null;
    target.mPPT = null;
    target.mPPTBtn = null;
    target.mIsInput = null;
    target.ibShare = null;
    target.mToolBarOperationView = null;
    target.layout_bottom = null;
    target.ll_net_area = null;
    target.mBackPositionArea = null;
    target.mPositionMark = null;
    target.tvDetailPlayPosition = null;
    target.dvLiveImage = null;
    target.tvLiveName = null;
    target.tvLiveFocus = null;
    target.vGuide = null;
    target.ivBarrage = null;
    target.tvLiveNum = null;
    target.llFloatIconView = null;
    target.vRedPackageView = null;
    target.vHeader = null;
    target.btn_back = null;
    target.vRootVie = null;
    target.layoutLiveInfo = null;
    target.layoutLiveCountDown = null;
    target.tvCountDownText = null;
    target.ivSimple = null;
    target.ivSpeed = null;
    target.ivList = null;
    target.tv_do_homework = null;
  }
}
