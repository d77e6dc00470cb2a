package com.zenvalor.live.model;

/**
 * Reply of v1/topic/save: the id of the saved topic.
 */
public class CreateTopicModel {
    private String id;

    public String getId() {
        return id;
    }
}
