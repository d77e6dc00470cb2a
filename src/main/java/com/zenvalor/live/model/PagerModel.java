package com.zenvalor.live.model;

/**
 * Paging information of a message list reply (NewTopicMessageListBean.page); no member is read.
 */
public class PagerModel {
}
