// Stands in for com.umeng.socialize.media.UMImage of the Umeng share SDK, which no Maven registry
// serves: the picture of a share, from a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
