/*
 * Binds the price row of a topic detail: the price, a badge when the live entity has VIP enabled,
 * and a privilege-code button whose visibility and text depend on the viewer's role and access.
 * setData must run before the private helpers, since isOpenLiveVip, isLiveVip and setPrivilegeCode
 * all read the bean it stores. The button's click goes through discount, which forwards to
 * onSetPrivilegeCode only when a listener is set.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;

@SuppressWarnings("all")
public class TopicIntroducePriceViewHolder extends RecyclerView.ViewHolder {
    private TextView mPrice;
    private TextView mPrivilegeCode;
    private TextView mLiveVip;
    private TopicDetailInitBean mTopicIntroduceBean;

    private INewTopicIntroduceClickListener mListener;

    public TopicIntroducePriceViewHolder(View itemView) {
        super(itemView);
        mPrice = (TextView) itemView.findViewById(R.id.tv_price);
        mLiveVip = (TextView) itemView.findViewById(R.id.icon_live_vip);
        mPrivilegeCode = (TextView) itemView.findViewById(R.id.btn_set_privilege_code);
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    public void setData(TopicDetailInitBean liveTopicDetailBean) {
        this.mTopicIntroduceBean = liveTopicDetailBean;

        String money = liveTopicDetailBean.getLiveTopicView().getMoney();
        // Null or empty money shows ¥0. Otherwise the string is parsed with Double.valueOf, which
        // throws NumberFormatException on non-numeric text, and passed with 100.0 and 2 to
        // Utils.div; the double result is concatenated as-is, so a result of 19.9 shows as ¥19.9
        // with no trailing zero.
        if(TextUtils.isEmpty(money)){
            mPrice.setText("\u00A50");
        }else {
            double totalPrice = Utils.div(Double.valueOf(money), 100.0, 2);
            mPrice.setText("\u00A5" + totalPrice);
        }



        //判断是否开启了Live特权
        if (isOpenLiveVip()) {
            mLiveVip.setVisibility(View.VISIBLE);
        } else {
            mLiveVip.setVisibility(View.GONE);
        }

        setPrivilegeCode();

        // The click listener is replaced on each binding, so a recycled holder always acts on its
        // latest bean.
        mPrivilegeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discount();
            }
        });
    }

    @QLBehaviorTrac("discount")
    private void discount() {
        if (mListener != null) {
            mListener.onSetPrivilegeCode();
        }
    }

    private boolean isOpenLiveVip() {
        return "Y".equals(mTopicIntroduceBean.getLiveTopicView().getEntityView().getIsOpenVip());
    }

    /**
     * A null VipChargePo counts as no VIP; otherwise only a status of "Y" counts.
     */
    private boolean isLiveVip() {
        LiveModel.VipChargePo vipChargePo = mTopicIntroduceBean.getLiveTopicView().getEntityView().getVipChargePo();
        if (vipChargePo == null) {
            return false;
        } else {
            return "Y".equals(vipChargePo.getStatus());
        }
    }

    private void setPrivilegeCode() {
        String entityRole = mTopicIntroduceBean.getLiveTopicView().getRoleEntity().getEntityRole();
        // The role test comes first, so creators and managers always see the button with the fixed
        // setup label even if they are authorized or VIP. Other viewers who already have access
        // (userAuth "Y") or an active VIP charge see no button, and everyone else sees the string
        // resource label.
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mPrivilegeCode.setVisibility(View.VISIBLE);
            mPrivilegeCode.setText("设置优惠码");
        } else if ("Y".equals(mTopicIntroduceBean.getLiveTopicView().getUserAuth()) || isLiveVip()) {
            mPrivilegeCode.setVisibility(View.GONE);
        } else {
            mPrivilegeCode.setVisibility(View.VISIBLE);
            mPrivilegeCode.setText(ResourceHelper.getString(R.string.set_privilege_code));
        }
    }
}
