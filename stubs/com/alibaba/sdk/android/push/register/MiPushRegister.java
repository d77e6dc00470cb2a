// Stands in for com.alibaba.sdk.android.push.register.MiPushRegister of Aliyun mobile push, which no
// Maven registry serves: routing Aliyun push through Xiaomi's channel on Xiaomi phones. Without
// either service there is no channel to add.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class MiPushRegister {

    public static boolean register(Application application, String miAppId, String miAppKey) {
        return false;
    }
}
