// Stands in for com.tencent.mm.sdk.modelbase.BaseResp of the old WeChat SDK (libammsdk), which no
// Maven registry serves: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
