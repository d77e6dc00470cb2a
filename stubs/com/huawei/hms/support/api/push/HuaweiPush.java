// Stands in for the token calls of Huawei HMS Push (HuaweiPush.HuaweiPushApi), which no Maven
// registry serves. There is no HMS service behind the stand-in: the token, made once per
// installation, is delivered at once, as HMS does, in a REGISTRATION broadcast to the app's
// PushReceiver; a deleted token is made anew on the next request.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HuaweiPush {

    private static final String PREFS = "hms_push_standin";
    private static final String KEY_TOKEN = "token";

    private HuaweiPush() {
    }

    public static synchronized void getToken(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "hw" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName())
                .putExtra("token", token).putExtra("belongId", "1"));
    }

    public static synchronized void deleteToken(Context context, String token) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (token != null && token.equals(prefs.getString(KEY_TOKEN, null))) {
            prefs.edit().remove(KEY_TOKEN).apply();
        }
    }
}
