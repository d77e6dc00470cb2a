// Stands in for com.youth.banner.loader.ImageLoader of youth banner 1.4.x, which no Maven registry
// serves: the app's subclass puts one banner image (a URL or other model object) into the
// ImageView that Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
