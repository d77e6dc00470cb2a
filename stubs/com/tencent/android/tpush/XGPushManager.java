// Stands in for com.tencent.android.tpush.XGPushManager of Tencent XG push, which no Maven registry
// serves. There is no XG service behind the stand-in: it keeps the device's registration (token,
// account) and tags in the app's preferences "xg_push_standin"; registering an account succeeds at
// once on the main thread with a device token made once per installation, and a tag set is
// reported back to the app's XG receiver as XG does.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "xg_push_standin";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TAGS = "tags";

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String token = deviceToken(context);
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
    }

    /** The device gets no more pushes: account and tags are dropped. */
    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).remove(KEY_TAGS).apply();
    }

    public static synchronized void setTag(Context context, String tagName) {
        Set<String> tags = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        tags.add(tagName);
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_SET_TAG)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized String deviceToken(Context context) {
        String token = prefs(context).getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
