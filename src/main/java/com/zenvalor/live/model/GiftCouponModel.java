package com.zenvalor.live.model;

/**
 * A coupon inside a gift bag (GiftBagModel.couponList); no member is read.
 */
public class GiftCouponModel {
}
