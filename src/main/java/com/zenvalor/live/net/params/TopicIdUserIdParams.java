/*
 * Holds a topic id and a user id as request parameters, both set once through the constructor.
 */
package com.zenvalor.live.net.params;

public class TopicIdUserIdParams {


    /**
     * topicId : 话题id
     * userId : 用户id
     */

    private String topicId;
    private String userId;

    public TopicIdUserIdParams(String topicId, String userId) {
        this.topicId = topicId;
        this.userId = userId;
    }
}
