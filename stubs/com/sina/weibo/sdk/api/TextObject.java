// Stands in for com.sina.weibo.sdk.api.TextObject of the Sina Weibo Android SDK, which no Maven
// registry serves: the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
