/*
 * Pairs an isSubscribe flag, kept as a raw string, with a list of IndicatorTitleInfo under myTags.
 * The flag is returned unparsed, so callers decide what its values mean.
 */
package com.zenvalor.live.model;

import java.util.List;

public class LiveCenterTitleListModel {
    private String isSubscribe;
    private List<IndicatorTitleInfo> myTags;

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public List<IndicatorTitleInfo> getMyTags() {
        return myTags;
    }

    public void setMyTags(List<IndicatorTitleInfo> myTags) {
        this.myTags = myTags;
    }
}
