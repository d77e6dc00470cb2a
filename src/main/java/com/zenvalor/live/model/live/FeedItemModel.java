package com.zenvalor.live.model.live;

import java.util.List;

/**
 * One feed of a live room (FeedListModel.feedList); relateList holds RelateModel items.
 */
public class FeedItemModel {
    private String content;
    private List<RelateModel> relateList;

    public String getContent() {
        return content;
    }

    public List<RelateModel> getRelateList() {
        return relateList;
    }
}
