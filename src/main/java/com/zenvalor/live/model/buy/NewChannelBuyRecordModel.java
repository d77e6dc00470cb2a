package com.zenvalor.live.model.buy;

/**
 * Reply of v2/channel/buyRecord (bought channels). The app only passes the page on; no member is
 * read.
 */
public class NewChannelBuyRecordModel {
}
