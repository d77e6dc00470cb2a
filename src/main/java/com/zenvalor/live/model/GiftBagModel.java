/*
 * Holds a gift bag's received flag together with its course and coupon lists; every field has a
 * plain setter and none is checked for null.
 */
package com.zenvalor.live.model;

import java.util.List;

public class GiftBagModel {
    //判断是否领取过课程礼包
    private String isGet;

    /**
     * isGet is returned as stored; no flag value is interpreted here.
     */
    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }
    //课程信息
    private List<GiftCourseModel> courseList;

    //卡券信息
    private List<GiftCouponModel> couponList;

    public List<GiftCourseModel> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<GiftCourseModel> courseList) {
        this.courseList = courseList;
    }

    public List<GiftCouponModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<GiftCouponModel> couponList) {
        this.couponList = couponList;
    }
}
