/*
 * Holds a title, a topic ID and a user ID, all stored as given with no accessors.
 */
package com.zenvalor.live.net.data;

public class UpdateTitleParams {
    private String title;
    private String topicId;
    private String userId;

    public UpdateTitleParams(String title, String topicId, String userId) {
        this.title = title;
        this.topicId = topicId;
        this.userId = userId;
    }

}
