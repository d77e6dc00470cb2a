/*
 * Retrofit POST endpoints under the member and promotion paths, plus one push-template call. Each
 * sends a BaseParams body and returns an RxJava Observable that posts on subscription and yields a
 * BaseBean with a per-endpoint model.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.vip.VipCenterBean;
import com.zenvalor.live.model.vip.VipCouponBean;
import com.zenvalor.live.model.vip.VipCouponsChangeBean;
import com.zenvalor.live.model.vip.VipFreeBean;
import com.zenvalor.live.model.vip.VipFreeCourseChangeBean;
import com.zenvalor.live.model.vip.VipInviteCardBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IVipCenterApis {

    @POST("v1/member/memberCenter")
    Observable<BaseBean<VipCenterBean>> vipCenterGet(@Body BaseParams baseParams);

    @POST("v1/member/memberInfo")
    Observable<BaseBean<VipMemberInfoBean>> vipMemberInfoGet(@Body BaseParams baseParams);

    /**
     * Uses a different endpoint and model from freeCourseGet below, although both paths concern
     * free courses.
     */
    @POST("v1/member/freeCourse")
    Observable<BaseBean<VipFreeBean>> getVipFreeCourse(@Body BaseParams baseParams);

    @POST("v1/member/trialCard")
    Observable<BaseBean<VipInviteCardBean>> vipTrialCardGet(@Body BaseParams baseParams);

    @POST("v1/promotion/bind")
    Observable<BaseBean<VipCouponBean>> vipCouponBind(@Body BaseParams baseParams);

    @POST("v1/member/couponCourse")
    Observable<BaseBean<VipCouponsChangeBean>> couponCourseGet(@Body BaseParams baseParams);

    @POST("v1/member/freeCourse4Center")
    Observable<BaseBean<VipFreeCourseChangeBean>> freeCourseGet(@Body BaseParams baseParams);

    /**
     * The only method here without a typed model, and the only path with a leading slash, which
     * makes it resolve from the host root instead of under the base URL path.
     */
    @POST("/v1/push/msg/pushTemplate")
    Observable<BaseBean<Object>> sendWxSubscribe(@Body BaseParams baseParams);

}
