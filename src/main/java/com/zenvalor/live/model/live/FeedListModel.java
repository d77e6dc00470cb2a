/*
 * Holds a list of FeedItemModel entries. The list is null until it is set or deserialized.
 */
package com.zenvalor.live.model.live;

import java.util.List;

public class FeedListModel {
    private List<FeedItemModel> feedList;

    public List<FeedItemModel> getFeedList() {
        return feedList;
    }

    public void setFeedList( List<FeedItemModel> feedList ) {
        this.feedList = feedList;
    }
}
