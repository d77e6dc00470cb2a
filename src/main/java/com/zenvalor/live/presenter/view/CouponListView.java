/*
 * Coupon list screen callbacks: init result, coupon list delivery, title and buy text, a
 * coupon-open size, and loading dialog dismissal.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.CouponsModel;

import java.util.List;

public interface CouponListView extends IBaseView{


    void onShowCouponOpen(int size);

    void onSetBuyText(String str);

    void onSetTitle(String name, boolean isAuthor);


    /**
     * 初始化请求成功
     */
    void onInitSuccess();

    /**
     * 初始化请求失败
     */
    void onInitFails();

    void getCouponListSuccess(List<CouponsModel> list);

    void hideLoadingDialog();




}
