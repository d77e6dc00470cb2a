/*
 * Handles the amount chosen in the reward popup. It shows a loading dialog and places a reward
 * order for the topic, paid to the topic message's creator, through the fragment's order manager.
 * It then registers the failure handler and closes the popup.
 */
package com.zenvalor.live.ui.fragment.topic;

import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.RewardPopupWindow;

class NewTopicDetailFragment$15 implements RewardPopupWindow.PayMoneyCallback
{

  final NewTopicDetailFragment fragment;

  final NewTopicMessageModel topicMessageModel;

  final RewardPopupWindow rewardPopupWindow;

  NewTopicDetailFragment$15(NewTopicDetailFragment fragment, NewTopicMessageModel topicMessageModel, RewardPopupWindow rewardPopupWindow)
  {
    this.fragment = fragment;
    this.topicMessageModel = topicMessageModel;
    this.rewardPopupWindow = rewardPopupWindow;
  }

  @Override
  public void onPay(String money)
  {
    fragment.showLoadingDialog("正在支付中...");
    // The amount string is parsed as a double, so null or non-numeric input throws before any
    // order is placed. The value is passed with 100.0 to Utils.multiply, and the int cast drops
    // any fraction of the result.
    int total = (int)Utils.multiply(Double.valueOf(Double.parseDouble(money)), 100.0D);
    String userId = topicMessageModel.getCreateBy();
    fragment.orderManager.rewardOrder(fragment.mTopicId, userId, total);
    fragment.orderManager.setPayCallBack(new NewTopicDetailFragment$15$1(this));
    rewardPopupWindow.dismiss();
  }
}
