/*
 * Holds the business type and id whose coupons are listed; the constructor takes the type first
 * and then the id, and both are strings, so a swap would still compile.
 */
package com.zenvalor.live.net.params;

public class CouponListParams {

    /**
     * businessType    	    String	否	课程或直播或师徒卡
     * businessId    	    String	直播ID或课程ID
     */
                        private String businessType;
                        private String businessId;

    public CouponListParams(String businessType, String businessId){
        this.businessType=businessType;
        this.businessId=businessId;
    }


}
