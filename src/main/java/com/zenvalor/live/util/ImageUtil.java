package com.zenvalor.live.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;

/**
 * Image loading into views with Glide. Loads started for a view whose activity is already gone
 * are dropped (Glide refuses them).
 */
public class ImageUtil {

    /**
     * Loads the url with the default logo as placeholder and error image.
     */
    public static void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, R.mipmap.icon_default_logo);
    }

    public static void displayImage(ImageView imageView, String url, int placeholderResId) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId);
        load(imageView, url, options);
    }

    /**
     * Loads the url as it is, without placeholder.
     */
    public static void loadImageUrl(ImageView imageView, String url) {
        load(imageView, url, new RequestOptions());
    }

    /**
     * Centre-cropped with rounded corners of the given radius in dp.
     */
    public static void loadRoundImageUrl(ImageView imageView, String url, int radiusDp) {
        if (imageView == null) {
            return;
        }
        int radiusPx = Math.max(1, DensityUtil.dip2px(imageView.getContext(), radiusDp));
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_default_logo)
                .error(R.mipmap.icon_default_logo)
                .transforms(new CenterCrop(), new RoundedCorners(radiusPx));
        load(imageView, url, options);
    }

    /**
     * A user's head image: cropped to a circle, with the default head as placeholder.
     */
    public static void displayUserHead(ImageView imageView, String url) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.icon_user_default)
                .error(R.mipmap.icon_user_default);
        load(imageView, Utils.compressOSSImageUrl(url), options);
    }

    /**
     * For data binding: the url is shrunk on the image server first.
     */
    public static void imageLoader(ImageView imageView, String url) {
        displayImage(imageView, Utils.compressOSSImageUrl(url));
    }

    private static void load(ImageView imageView, String url, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(imageView).load(url).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            LogUtil.w("ImageUtil", "load skipped: " + e.getMessage());
        }
    }
}
