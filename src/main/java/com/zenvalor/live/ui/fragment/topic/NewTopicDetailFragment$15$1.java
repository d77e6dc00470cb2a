/*
 * Pay-result callback for the reward flow: when getting the order fails it closes the parent
 * fragment's loading dialog and shows a payment-failed toast, and success does nothing here.
 */
package com.zenvalor.live.ui.fragment.topic;

import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.util.ToastUtil;

class NewTopicDetailFragment$15$1 implements OrderManager.PayCallBack
{

  final NewTopicDetailFragment$15 outer;

  NewTopicDetailFragment$15$1(NewTopicDetailFragment$15 parent)
  {
    super();
    this.outer = parent;
  }

  @Override
  public void getOrderFail()
  {
    this.outer.fragment.hideLoadingDialog();
    ToastUtil.shortShow("支付失败");
  }

  @Override
  public void getOrderSuccess()
  {
  }
}
