// Stands in for com.sina.weibo.sdk.utils.Utility of the Sina Weibo Android SDK, which no Maven
// registry serves: a unique id for a shared object.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
