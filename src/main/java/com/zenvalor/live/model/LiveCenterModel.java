/*
 * Carries two lists of LiveCenterInfo, one under myTags and one under tags. Both are null until
 * set, and the getters return the stored list objects themselves.
 */
package com.zenvalor.live.model;

import java.util.List;

public class LiveCenterModel {

    private List<LiveCenterInfo> myTags;
    private List<LiveCenterInfo> tags;


    public List<LiveCenterInfo> getMyTags() {
        return myTags;
    }

    public void setMyTags(List<LiveCenterInfo> myTags) {
        this.myTags = myTags;
    }

    public List<LiveCenterInfo> getTags() {
        return tags;
    }

    public void setTags(List<LiveCenterInfo> tags) {
        this.tags = tags;
    }


}
