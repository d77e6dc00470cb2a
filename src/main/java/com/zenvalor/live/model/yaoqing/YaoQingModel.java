/*
 * Extends BaseModel and adds only a read-only invite URL from the reply.
 */
package com.zenvalor.live.model.yaoqing;

import com.zenvalor.live.model.BaseModel;

public class YaoQingModel extends BaseModel {
    private String inviteUrl;

    public String getInviteUrl() {
        return inviteUrl;
    }

}
