/*
 * Read-only course offer tied to a coupon: the course's id, name, head image and learner count,
 * plus the promotion's id, money and status.
 */
package com.zenvalor.live.model.vip;

/**
 * A course that a VIP coupon can be used for. promotionMoney and amount are in cents.
 */
public class VipCouponCourseBean {
    private String businessId;
    private String businessName;
    private String headImage;
    private String learningNum;
    private String promotionId;
    private String promotionMoney;
    private String status;
    /**
     * promotionMoney is a String while amount is an int, so only amount can be used in arithmetic
     * without parsing. For example, amount 1990 is 19.90.
     */
    private int amount;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLearningNum() {
        return learningNum;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionMoney() {
        return promotionMoney;
    }

    public String getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
