// Stands in for com.alibaba.sdk.android.push.CloudPushService of Aliyun mobile push, which no Maven
// registry serves: the calls the app makes on the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
