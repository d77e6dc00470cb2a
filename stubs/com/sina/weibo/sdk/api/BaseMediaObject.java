// Stands in for com.sina.weibo.sdk.api.BaseMediaObject of the Sina Weibo Android SDK, which no Maven
// registry serves: the common part of the objects a Weibo share carries.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
