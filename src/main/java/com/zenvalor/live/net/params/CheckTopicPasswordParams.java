/*
 * Pairs a topic id with the password to check against it, both kept as plain strings.
 */
package com.zenvalor.live.net.params;

/**
 * 验证话题密码
 *
 */

public class CheckTopicPasswordParams {
    private String topicId;
    private String password;

    public CheckTopicPasswordParams(String topicId, String password) {
        this.topicId = topicId;
        this.password = password;
    }

}
