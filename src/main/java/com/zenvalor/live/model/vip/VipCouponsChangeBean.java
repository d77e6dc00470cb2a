/*
 * One page of VIP coupon course results: the coupon course list together with the index to request
 * for the following page.
 */
package com.zenvalor.live.model.vip;

import java.util.List;

/**
 * vip优惠券改版 返回实体
 **/
public class VipCouponsChangeBean {
    /**
     * A primitive int, so it reads as 0 rather than null when the value was never set.
     */
    private int nextPageIndex;
    private List<VipCouponCourseBean> couponCourseList;

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public void setNextPageIndex(int nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }

    public List<VipCouponCourseBean> getCouponCourseList() {
        return couponCourseList;
    }

    public void setCouponCourseList(List<VipCouponCourseBean> couponCourseList) {
        this.couponCourseList = couponCourseList;
    }
}
