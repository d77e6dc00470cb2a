/*
 * Loads each banner image with Glide, showing a default logo placeholder while it loads and
 * passing the image through GlideRoundTransform with the value 4.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.component.GlideRoundTransform;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_default_logo).transform(new GlideRoundTransform(context, 4));
        Glide.with(context).load(path).apply(options).into(imageView);
    }

}
