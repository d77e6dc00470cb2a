/*
 * Wraps a CouponsModel list; getCouponList creates and stores an empty ArrayList when none is set,
 * so it never returns null, even after setCouponList(null).
 */
package com.zenvalor.live.model;

import java.util.ArrayList;
import java.util.List;

public class CouponsModelList {
    private List<CouponsModel> couponList;

    public List<CouponsModel> getCouponList() {
        if (couponList == null) {
            couponList = new ArrayList<CouponsModel>();
        }
        return couponList;
    }

    public void setCouponList(List<CouponsModel> couponList) {
        this.couponList = couponList;
    }
}
