package com.zenvalor.live.model.buy;

/**
 * Reply of v2/topic/buyRecord (bought topics). The app only passes the page on; no member is read.
 */
public class NewTopicBuyRecordModel {
}
