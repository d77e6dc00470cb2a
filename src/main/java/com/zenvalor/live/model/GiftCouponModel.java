package com.zenvalor.live.model;

/**
 * A coupon inside a gift bag (GiftBagModel.couponList).
 */
public class GiftCouponModel {
    /** Amount in cents (fen), e.g. "1990" for 19.90 yuan. */
    private String money;
    private String name;
    private String url;

    /**
     * Never null, since the caller passes it to new BigDecimal(String).
     */
    public String getMoney() {
        return money != null && money.length() > 0 ? money : "0";
    }

    public String getName() {
        return name;
    }

    /**
     * Page that shows the coupon, opened in WebViewBrowser.
     */
    public String getUrl() {
        return url;
    }
}
