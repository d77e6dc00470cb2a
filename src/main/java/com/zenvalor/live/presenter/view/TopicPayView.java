/*
 * Topic payment screen callbacks. Beyond attention, init, rules, pay, coupon and sign-up results,
 * it declares seven onShow...Bottom methods, some taking a price or count with display text and
 * others taking no arguments.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.CouponsModel;

import java.util.List;

public interface TopicPayView extends IBaseView{


    void onAttentionLiveSuccess();

    void onCancelAttentionLiveSuccess();

    /**
     * 获取话题简介的行数
     */
    int onGetTopicAbstractLines();


    void onInitSuccess();

    void onGetTopicByIdFail(String errorCode);



    /**
     * Takes a visibility flag and an int type for the password issue view.
     */
    void onSetPasswordIssueView(boolean isVisibility, int type);


    /**
     * 微群的价格和小图标显示
     * @param count
     * @param str
     * @param lineText
     */
    void onShowChannelBottom(double count, String str, String lineText);

    /**
     * 到电子券页
     */
    void getCouponListByChannelSuccess(List<CouponsModel> list);

    /**
     * 立即付费
     */
    void onPaySuccess();

    void onGetTopicRulesSuccess(String type, String textUrl);


    void getCouponListSuccess(List<CouponsModel> couponsModelList);

    /**
     * 非授权
     * @param ticketId
     * @param str
     */
    void onShowCouponBottom(double ticketId, String str, String lineText);

    /**
     * 单买的价格和小图标显示
     * @param price
     * @param str
     */
    void onShowChargeBottom(String price, String str);

    /**
     * vip单买和会员标记
     */
    void onShowVipBottom();

    /**
     * Takes no arguments, like the VIP, public and password variants.
     */
    void onShowBBottom();

    /**
     * 完全对所有人公开
     */
    void onShowPublicBottom();

    /**
     * 密码的
     */
    void onShowPasswordBottom();

    /**
     * 报名成功
     */
    void onSignUpSuccess();

    /**
     * 频道信息获取成功
     */
    void onGetChannelInfoSuccess();


}
