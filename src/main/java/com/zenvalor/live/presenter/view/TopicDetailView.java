/*
 * Topic detail screen callbacks covering init and free-or-pay failures with error codes,
 * attention, description expansion, downloads, single purchase, coupon lists, VIP and preview
 * variants of the purchase controls, group buying, channel topic settings and moving a topic out
 * of a channel. Most members are void notifications; the rest pass the strings, ids, counts or
 * minutes the view needs to render.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.CouponsModel;

import java.util.List;

public interface TopicDetailView extends IBaseView {

    void onFreeOrPayFails(String info, String errorCode);

    void hideLoadingDialog();

    void onInitFailure(String errorCode);

    void onInitSuccess();

    void onAttentionSuccess(String aid);


    void onSpread(boolean isMore);

    void afterButton();

    void onInitTopBar();



    void onTopicTimesSuccess(int times);


    void onDownloadRequest(String url);

    void onRefresh();

    /**
     * Receives a url, title and id after a single purchase succeeds.
     */
    void onSingleBuySuccess(String url, String title, String id);

    void onMoreAskedSuccess(boolean isMore);



    /**
     * 优惠券列表
     */
    void getCouponListSuccess(List<CouponsModel> list);

    void getCouponListFail();

    /**
     * VIP预览
     * @param timeStr  //免费预览试听
     * @param minutes
     */
    void onShowCNotVipNotCouponOpen(String timeStr, String minutes);

    /**
     * Companion to the preceding preview callback, taking free-view text and buy text instead of a
     * time and minutes.
     */
    void onShowCNotVipIsCouponOpen(String freeViewText, String buyText);

    void onShowCIsVipOperate();

    /**
     * 付费btn操作
     */
    void onShowBOperate();

    void showUpdateTopicMessageData(String topicName);

    /**
     *  到拼团的收费页
     * @param count
     * @param topicId
     * @param minutes
     * */
    void showHaveCouponList(double count, String topicId, String minutes);

    /*
    *
    * 显示独立话题的设置 */
    void showChannelTopicSetting(String topicId, String belongId);

    void onShowFreeSpell(double count, String minute);

    void onHintFreeSpell();
    /*
   * 创建团成功 */
    void onCreateGroupSuccess(String id);

    void onMoveTopicOutOfChannelSuccess();

    void onFinish();

}
