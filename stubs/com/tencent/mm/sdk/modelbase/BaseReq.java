// Stands in for com.tencent.mm.sdk.modelbase.BaseReq of the old WeChat SDK (libammsdk), which no
// Maven registry serves: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
