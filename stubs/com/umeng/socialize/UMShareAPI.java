// Stands in for com.umeng.socialize.UMShareAPI of the Umeng share SDK, which no Maven registry
// serves: a share's result comes back through ShareAction's callback, so nothing waits here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
