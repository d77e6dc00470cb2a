// Stands in for com.alibaba.sdk.android.push.CommonCallback of Aliyun mobile push, which no Maven
// registry serves: the answer of a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
