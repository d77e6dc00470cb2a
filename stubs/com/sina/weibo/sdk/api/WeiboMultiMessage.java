// Stands in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Sina Weibo Android SDK, which no
// Maven registry serves: the parts of one Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
