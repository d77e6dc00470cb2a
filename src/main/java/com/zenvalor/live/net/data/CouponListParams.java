package com.zenvalor.live.net.data;

public class CouponListParams {

    //业务类型 商品类型或商品的父类型,直播topic，商品课程topicCourse
    private String businessType;//	是	string

    //业务ID 商品Id或商品的父Id,动态详情传topicId
    private String businessId;//	是	string

    /**
     * Both values are stored as given; the existing field comments list the expected businessType
     * values.
     */
    public CouponListParams(String businessType, String businessId) {
        this.businessType = businessType;
        this.businessId = businessId;
    }
}
