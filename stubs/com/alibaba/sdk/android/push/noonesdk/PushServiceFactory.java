// Stands in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory of Aliyun mobile push,
// which no Maven registry serves. There is no push service behind the stand-in: registering
// succeeds at once on the main thread with a device id made once per installation, and binding
// an account succeeds with that account.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static CloudPushService sService;

    public static synchronized void init(final Context context) {
        if (sService != null) {
            return;
        }
        sService = new CloudPushService() {
            @Override
            public void register(Context ctx, CommonCallback callback) {
                answer(callback, deviceId(context));
            }

            @Override
            public void bindAccount(String account, CommonCallback callback) {
                answer(callback, account);
            }
        };
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static void answer(final CommonCallback callback, final String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    private static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aliyun_push_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
