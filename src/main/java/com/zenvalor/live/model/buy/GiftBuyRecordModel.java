package com.zenvalor.live.model.buy;

/**
 * Reply of v1/gift/buyRecord (bought gifts). The app only passes the page on; no member is read.
 */
public class GiftBuyRecordModel {
}
