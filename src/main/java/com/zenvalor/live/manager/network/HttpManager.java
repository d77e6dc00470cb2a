/*
 * Factory that hands out a new OkHttp-backed IHttpManager on every call.
 */
package com.zenvalor.live.manager.network;

public class HttpManager {

    public static IHttpManager getIHttpManager() {
        return new OkHttpManager();
    }
}
