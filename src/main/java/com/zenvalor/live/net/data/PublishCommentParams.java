/*
 * Bundles a business ID, a type, the comment content and a parent ID into one parameter object.
 * The parent ID is stored exactly as passed, including null.
 */
package com.zenvalor.live.net.data;

public class PublishCommentParams {
    private String businessId;
    private String type;
    private String content;
    private String parentId;

    public PublishCommentParams(String businessId, String type,String content,String parentId) {
        this.businessId = businessId;
        this.type = type;
        this.content = content;
        this.parentId = parentId;
    }

}
