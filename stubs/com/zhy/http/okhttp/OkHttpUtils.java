// Stands in for com.zhy.http.okhttp.OkHttpUtils of okhttputils, which no Maven registry serves: the
// entry of the oldest version's form posts and downloads. Requests go through okhttp (the client
// given to initClient, else a plain one); callbacks run on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static volatile OkHttpClient sClient;

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        sClient = okHttpClient;
        return INSTANCE;
    }

    public static OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            synchronized (OkHttpUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
