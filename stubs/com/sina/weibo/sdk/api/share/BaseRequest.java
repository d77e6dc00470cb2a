// Stands in for com.sina.weibo.sdk.api.share.BaseRequest of the Sina Weibo Android SDK, which no
// Maven registry serves: a request to the Weibo app, told apart by its transaction.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
