package com.zenvalor.live.model.vip;

/**
 * Reply of v1/member/memberInfo: the user's VIP membership. level is -1 without membership;
 * expireTime is in ms and price in cents.
 */
public class VipMemberInfoBean {
    private int level;
    private String isUserSelect;
    private long expireTime;
    private int price;
    private int giftNum;

    public int getLevel() {
        return level;
    }

    public String getIsUserSelect() {
        return isUserSelect;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
