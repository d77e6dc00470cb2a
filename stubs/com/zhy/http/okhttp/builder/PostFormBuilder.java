// Stands in for com.zhy.http.okhttp.builder.PostFormBuilder of okhttputils, which no Maven registry
// serves: a POST of the parameters as an url-encoded form.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue());
        }
        return new RequestCall(new Request.Builder().url(url).headers(Headers.of(headers)).post(form.build()).build());
    }
}
