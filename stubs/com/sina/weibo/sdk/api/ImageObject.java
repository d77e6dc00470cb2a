// Stands in for com.sina.weibo.sdk.api.ImageObject of the Sina Weibo Android SDK, which no Maven
// registry serves: the picture of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
