// Stands in for com.zhy.http.okhttp.callback.Callback of okhttputils, which no Maven registry
// serves: turns a response into T (on okhttp's thread) and receives the result or the failure.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
