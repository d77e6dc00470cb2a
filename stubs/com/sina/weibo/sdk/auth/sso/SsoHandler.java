// Stands in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Sina Weibo Android SDK, which no Maven
// registry serves. The real handler signs in through the Weibo app or a web page; this stand-in
// signs in at once as a local Weibo account of this installation: authorize() hands the listener a
// stable uid and a fresh access token on the next main-loop turn. No Weibo server is involved.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.SecureRandom;
import java.util.UUID;

public class SsoHandler {

    private static final String PREFS = "weibo_sdk_standin";
    private static final String KEY_LOCAL_UID = "local_uid";
    /** Lifetime of a stand-in token in seconds (30 days). */
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 60 * 60;

    private final Activity activity;

    /** appKey, redirectUrl and scope identify the app to the Weibo server, which this stand-in does not use. */
    public SsoHandler(Activity activity, String appKey, String redirectUrl, String scope) {
        this.activity = activity;
    }

    /** Signs in and reports the token to listener. */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString(Oauth2AccessToken.KEY_UID, localUid(activity));
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        values.putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN_SECONDS));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(values);
                }
            }
        });
    }

    /** The real handler finishes here with the Weibo app's result; authorize() already reported it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** A numeric uid made once per installation. */
    private static String localUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_LOCAL_UID, null);
        if (uid == null) {
            long value = 1_000_000_000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 9_000_000_000L;
            uid = String.valueOf(value);
            prefs.edit().putString(KEY_LOCAL_UID, uid).apply();
        }
        return uid;
    }
}
