// Stands in for com.sina.weibo.sdk.exception.WeiboException of the Sina Weibo Android SDK, which no
// Maven registry serves: a failed Weibo sign-in or request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
