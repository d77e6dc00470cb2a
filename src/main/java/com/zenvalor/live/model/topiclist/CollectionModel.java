package com.zenvalor.live.model.topiclist;

/**
 * Request data of the collect calls: what to collect (type) and its id.
 */
public class CollectionModel {
    private String businessId;
    private String type;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
