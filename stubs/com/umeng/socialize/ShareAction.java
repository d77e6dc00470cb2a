// Stands in for com.umeng.socialize.ShareAction of the Umeng share SDK, which no Maven registry
// serves. A share service is not rebuilt: share() sends nothing out; it closes Config.dialog and
// tells the callback, on the main thread, that the share went to the platform (or failed when no
// platform or link was set).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Config.dialog != null && Config.dialog.isShowing()) {
                Config.dialog.dismiss();
            }
            if (callback == null) {
                return;
            }
            if (platform == null || targetUrl == null || targetUrl.isEmpty()) {
                callback.onError(platform, new IllegalArgumentException("no platform or link to share"));
            } else {
                callback.onResult(platform);
            }
        });
    }
}
