/*
 * Mutable holder for one WeChat SDK BaseResp, null until setResponse stores it.
 */
package com.zenvalor.live.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信返回事件
 */
public class WxResponseHolder {

    private BaseResp response;

    public BaseResp getResponse() {
        return response;
    }

    public void setResponse(BaseResp response) {
        this.response = response;
    }
}
