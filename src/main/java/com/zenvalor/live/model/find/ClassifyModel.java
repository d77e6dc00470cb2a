package com.zenvalor.live.model.find;

/**
 * One category of the find page (BigClassifyModel) with some of its live rooms.
 */
public class ClassifyModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
