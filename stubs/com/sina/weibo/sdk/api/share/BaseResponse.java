// Stands in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo Android SDK, which no
// Maven registry serves: the outcome of a share (errCode 0 sent, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
