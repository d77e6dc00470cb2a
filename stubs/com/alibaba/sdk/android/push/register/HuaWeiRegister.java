// Stands in for com.alibaba.sdk.android.push.register.HuaWeiRegister of Aliyun mobile push, which no
// Maven registry serves: routing Aliyun push through Huawei's channel on Huawei phones. Without
// either service there is no channel to add.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class HuaWeiRegister {

    public static boolean register(Application application) {
        return false;
    }
}
