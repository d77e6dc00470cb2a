package com.zenvalor.live.model.vip;

/**
 * Reply of v1/promotion/bind; no member is read.
 */
public class VipCouponBean {
}
