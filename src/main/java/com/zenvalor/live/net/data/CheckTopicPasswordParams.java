/*
 * Pairs a topic id with the password to check, both set by the constructor.
 */
package com.zenvalor.live.net.data;

public class CheckTopicPasswordParams {


    private String topicId;

    private String password;

    public CheckTopicPasswordParams(String topicId, String password) {
        this.topicId = topicId;
        this.password = password;
    }
}
