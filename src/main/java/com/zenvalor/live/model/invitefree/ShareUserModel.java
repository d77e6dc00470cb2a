package com.zenvalor.live.model.invitefree;

/**
 * A user who joined a free-listen share (FreeShareBean.userList); no member is read.
 */
public class ShareUserModel {
    private String headImg;

    public String getHeadImg() {
        return headImg;
    }
}
