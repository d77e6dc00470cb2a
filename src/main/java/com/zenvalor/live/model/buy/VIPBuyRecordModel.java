package com.zenvalor.live.model.buy;

/**
 * Reply of v1/vip/buyRecord (bought VIP terms). The app only passes the page on; no member is
 * read.
 */
public class VIPBuyRecordModel {
}
