// Stands in for com.sina.weibo.sdk.api.WebpageObject of the Sina Weibo Android SDK, which no Maven
// registry serves: a link card (title, description, thumbnail, actionUrl) in a Weibo share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
