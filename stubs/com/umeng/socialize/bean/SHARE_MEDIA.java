// Stands in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK, which no Maven
// registry serves: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
