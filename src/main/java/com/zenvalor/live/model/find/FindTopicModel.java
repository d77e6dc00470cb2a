package com.zenvalor.live.model.find;

/**
 * One live room of a find-page category.
 */
public class FindTopicModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
