// Stands in for com.zhy.http.okhttp.request.RequestCall of okhttputils, which no Maven registry
// serves: runs the request on okhttp's threads and hands the parsed answer, or the failure (also
// an HTTP status other than 2xx), to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response code " + r.code());
                    }
                    final T result = callback.parseNetworkResponse(r, id);
                    MAIN.post(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    MAIN.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
