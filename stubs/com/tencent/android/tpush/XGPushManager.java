// Stands in for com.tencent.android.tpush.XGPushManager of Tencent XG push, which no Maven registry
// serves. There is no XG service behind the stand-in: registering an account succeeds at once on
// the main thread with a device token made once per installation.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "xg_push_standin";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String token = deviceToken(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
    }

    private static synchronized String deviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
