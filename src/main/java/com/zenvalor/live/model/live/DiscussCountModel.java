/*
 * Carries the discussion count for one business id. NetFeedModel keeps a list of these next to its
 * feed and discussion lists.
 */
package com.zenvalor.live.model.live;

public class DiscussCountModel {
    private String businessId;
    private int discussNum;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }
}
