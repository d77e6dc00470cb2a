// Stands in for com.sina.weibo.sdk.auth.WeiboAuthListener of the Sina Weibo Android SDK, which no
// Maven registry serves: the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** Signed in; values holds uid, access_token, refresh_token and expires_in (seconds). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
