// Stands in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the old WeChat SDK (libammsdk),
// which no Maven registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
