// Stands in for com.zhy.http.okhttp.callback.StringCallback of okhttputils, which no Maven registry
// serves: the answer as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
