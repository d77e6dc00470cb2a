/*
 * Carries content, a live id and a list of publish feed items as public fields; the list reference
 * is stored as given.
 */
package com.zenvalor.live.net.params;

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
