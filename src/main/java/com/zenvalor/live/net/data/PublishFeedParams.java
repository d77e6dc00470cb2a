/*
 * Carries feed content and a live ID with a list of PublishFeedItemModel related items, all in
 * public fields, and keeps the list by reference rather than copying it.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.feed.PublishFeedItemModel;

import java.util.List;

public class PublishFeedParams {
    public String content;
    public String liveId;
    public List<PublishFeedItemModel> relateList;

    public PublishFeedParams(String content, String liveId, List<PublishFeedItemModel> relateList) {
        this.content = content;
        this.liveId = liveId;
        this.relateList = relateList;
    }
}
