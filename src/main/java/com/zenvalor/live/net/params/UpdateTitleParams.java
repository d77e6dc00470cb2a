/*
 * Request payload with a new title, the topic id and a user id, all set by the constructor.
 */
package com.zenvalor.live.net.params;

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
