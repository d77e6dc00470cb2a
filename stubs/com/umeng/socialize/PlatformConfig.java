// Stands in for com.umeng.socialize.PlatformConfig of the Umeng share SDK, which no Maven registry
// serves: the WeChat keys shares go out with (the stand-in sends nothing out).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
