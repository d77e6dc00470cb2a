package com.zenvalor.live.model.find;

import java.util.List;

/**
 * One category of the find page (BigClassifyModel) with some of its live rooms.
 */
public class ClassifyModel {
    private String logo;
    private List<FindTopicModel> liveList;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<FindTopicModel> getLiveList() {
        return liveList;
    }
}
