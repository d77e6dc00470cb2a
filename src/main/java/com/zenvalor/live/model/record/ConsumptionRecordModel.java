/*
 * Read-only holder of one purchase: with no setters, its values come from parsing into the private
 * fields, and numbers that are never set read as 0.
 */
package com.zenvalor.live.model.record;

/**
 * One purchase of v1/user/myPurchase (ConsumptionRecordListModel.record). amount is in cents;
 * createTime is in ms.
 */
public class ConsumptionRecordModel {
    private String name;
    private String purchaseType;
    private String jumpId;
    private String iconUrl;
    /**
     * An int of cents, so 1999 shows as 19.99 in the main unit.
     */
    private int amount;
    private long createTime;
    private String giftCount;

    public String getName() {
        return name;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getJumpId() {
        return jumpId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGiftCount() {
        return giftCount;
    }
}
