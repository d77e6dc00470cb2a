/*
 * Carries a business id, a type, the comment content and a parent id for one new comment, all set
 * once by the constructor.
 */
package com.zenvalor.live.net.params;

public class PublishCommentParams {
    private String businessId;
    private String type;
    private String content;
    private String parentId;

    public PublishCommentParams(String businessId, String type, String content, String parentId) {
        this.businessId = businessId;
        this.type = type;
        this.content = content;
        this.parentId = parentId;
    }
}
