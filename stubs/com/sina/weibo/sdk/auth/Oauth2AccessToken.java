// Stands in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Sina Weibo Android SDK, which no
// Maven registry serves: the token of a Weibo sign-in, read from the values handed to
// WeiboAuthListener.onComplete.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_IN = "expires_in";

    private final String uid;
    private final String token;
    private final String refreshToken;
    /** Expiry in milliseconds since the epoch. */
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, String refreshToken, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
    }

    /** The token in the sign-in values, or null when there are none. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        long expiresIn = 0;
        String expires = bundle.getString(KEY_EXPIRES_IN);
        if (!TextUtils.isEmpty(expires)) {
            try {
                expiresIn = Long.parseLong(expires.trim());
            } catch (NumberFormatException e) {
                expiresIn = 0;
            }
        }
        long expiresTime = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000L : 0;
        return new Oauth2AccessToken(bundle.getString(KEY_UID), bundle.getString(KEY_ACCESS_TOKEN),
                bundle.getString(KEY_REFRESH_TOKEN), expiresTime);
    }

    /** True for a token that is present and not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
