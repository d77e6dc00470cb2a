/*
 * Builds the requests for the VIP center calls and hands them to an IVipCenterApis instance
 * created from the shared client that BaseRetrofitClient.getInstance() returns. Each public method
 * puts its arguments into one of the small nested parameter classes, or into a NoDataParams when
 * there are none. It wraps that in BaseParams, calls the matching interface method and passes the
 * resulting Observable through RxUtil.handleResult() before returning it. The only state is the
 * interface instance made in the constructor, which every method reuses.
 */
package com.zenvalor.live.net.apiserviceimpl.vipcenter;

import rx.Observable;

import com.zenvalor.live.model.vip.VipCenterBean;
import com.zenvalor.live.model.vip.VipCouponBean;
import com.zenvalor.live.model.vip.VipCouponsChangeBean;
import com.zenvalor.live.model.vip.VipFreeCourseChangeBean;
import com.zenvalor.live.model.vip.VipInviteCardBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IVipCenterApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.SendWxSubscribeReqParams;
import com.zenvalor.live.util.RxUtil;

public class VipCenterApisImpl {

    /**
     * Set once in the constructor and only read afterwards, so all request methods share the same
     * generated interface instance.
     */
    private IVipCenterApis mIVipCenterApis;


    public VipCenterApisImpl() {
        // create(...) on the shared client produces the IVipCenterApis implementation, so the
        // client singleton must be usable at the moment this class is constructed.
        mIVipCenterApis = BaseRetrofitClient.getInstance().create(IVipCenterApis.class);
    }

    /**
     * businessId and businessType are copied into a VipCenterReqParams unchanged; neither is
     * checked, so null or empty values go into the request as they are.
     */
    public Observable<VipCenterBean> requestVipCenterData(String businessId, String businessType) {
        VipCenterReqParams params = new VipCenterReqParams(businessId, businessType);
        BaseParams<VipCenterReqParams> baseParams = new BaseParams<>(params);
        // Every method here applies this same handleResult() step to the interface's Observable,
        // so callers get the same result handling whichever VIP call they make.
        return mIVipCenterApis
                .vipCenterGet(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Even a call with no arguments sends a BaseParams wrapper, holding an empty NoDataParams.
     */
    public Observable<VipInviteCardBean> requestVipTrialCard() {
        NoDataParams params = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .vipTrialCardGet(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * The promotion id is the only value sent, carried in a VipBindCouponReqParams.
     */
    public Observable<VipCouponBean> requestBindVipCoupon(String promotionId) {
        VipBindCouponReqParams params = new VipBindCouponReqParams(promotionId);
        BaseParams<VipBindCouponReqParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .vipCouponBind(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Same empty-parameter shape as requestVipTrialCard, but sent through vipMemberInfoGet.
     */
    public Observable<VipMemberInfoBean> requestVipMemberInfo() {
        NoDataParams params = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .vipMemberInfoGet(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * page and limit become pageIndex and pageSize in GetCouponReqParams with no range check, so
     * page 0 or a negative limit is sent as given.
     */
    public Observable<VipCouponsChangeBean> requestCouponCourses(int page, int limit) {
        GetCouponReqParams params = new GetCouponReqParams(page, limit);
        BaseParams<GetCouponReqParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .couponCourseGet(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Builds the same pageIndex/pageSize pair as requestCouponCourses, but in its own
     * GetFreeCourseReqParams type and sent through freeCourseGet.
     */
    public Observable<VipFreeCourseChangeBean> requestFreeCourses(int page, int limit) {
        GetFreeCourseReqParams params = new GetFreeCourseReqParams(page, limit);
        BaseParams<GetFreeCourseReqParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .freeCourseGet(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * All six arguments are passed by position to SendWxSubscribeReqParams, so this order must
     * match that constructor; the three String ids next to each other compile even if swapped.
     */
    public Observable<Object> sendWxSubscribe(String businessId, String courseId, String courseTitle, String formId, String openId, int subType) {
        SendWxSubscribeReqParams params = new SendWxSubscribeReqParams(businessId, courseId, courseTitle, formId, openId, subType);
        BaseParams<SendWxSubscribeReqParams> baseParams = new BaseParams<>(params);
        return mIVipCenterApis
                .sendWxSubscribe(baseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Body for requestVipCenterData; unlike the other nested parameter classes, its fields keep
     * the m prefix.
     */
    static class VipCenterReqParams {

        private String mBusinessId;

        private String mBusinessType;

        public VipCenterReqParams(String businessId, String businessType) {
            mBusinessId = businessId;
            mBusinessType = businessType;
        }
    }


    /**
     * Holds only the promotion id for requestBindVipCoupon.
     */
    static class VipBindCouponReqParams {

        private String promotionId;

        public VipBindCouponReqParams(String promotionId) {
            this.promotionId = promotionId;
        }
    }

    /**
     * Paging values for requestCouponCourses, fixed at construction since there are no setters.
     */
    static class GetCouponReqParams {

        private int pageIndex;

        private int pageSize;

        public GetCouponReqParams(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }
    }

    /**
     * Same two fields as GetCouponReqParams, kept as a separate class for requestFreeCourses.
     */
    static class GetFreeCourseReqParams {

        private int pageIndex;

        private int pageSize;

        public GetFreeCourseReqParams(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }
    }
}
