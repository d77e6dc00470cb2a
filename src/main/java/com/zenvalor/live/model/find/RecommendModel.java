package com.zenvalor.live.model.find;

/**
 * One recommendation of the find page (RecommendListModel.dataList); type says what id is.
 */
public class RecommendModel {
    private String type;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
