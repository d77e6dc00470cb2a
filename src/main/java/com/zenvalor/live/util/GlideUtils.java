/*
 * Sizes image views to a target width while keeping the picture's aspect ratio, using Glide to
 * fetch the image. One FitXY decodes a bitmap into an ImageView; the other downloads the file and
 * shows it in a SubsamplingScaleImageView with zoom fixed at the fitting scale. zoomBitmap scales
 * an existing bitmap by width alone.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;

import java.io.File;

public class GlideUtils {

    public static void FitXY(final Context context, final String imgurl, final ImageView imageView, int width) {
        int viewWidth = 0;
        if (width > 0) {
            viewWidth = width;
        } else {
            // Fallback to the view's current width, read before loading starts; a view not yet
            // laid out gives 0, and the image then gets a zero-size layout.
            viewWidth = imageView.getWidth();
        }
        final int finalViewWidth = viewWidth;

        Glide.with(context)
            .asBitmap()
            .load(imgurl)
            .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = finalViewWidth;
                    // Integer arithmetic: a 600x900 image in a 1080-wide view gives 1080*900/600 =
                    // 1620; fractions are truncated.
                    lp.height = finalViewWidth * height / width;
                    imageView.setLayoutParams(lp);
                    imageView.setImageBitmap(resource);
                }
            });

    }


    public static void FitXY(final Context context, final String imgPath, final SubsamplingScaleImageView imageView, int width) {
        int viewWidth = 0;
        if (width > 0) {
            viewWidth = width;
        } else {
            viewWidth = imageView.getWidth();
        }
        final int finalViewWidth = viewWidth;


        Glide.with(context)
            .load(imgPath)
            .downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded to read the pixel size; no bitmap is allocated,
                    // so large files are cheap to measure.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(resource.getPath(), options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = finalViewWidth;
                    lp.height = finalViewWidth * photoHeight / photoWidth;
                    imageView.setLayoutParams(lp);

                    float scale = finalViewWidth * 1.0f / photoWidth;
                    // Equal min and max scale lock the zoom at the width-fitting scale; e.g. a
                    // 1080 px view and a 2160 px wide photo give 0.5.
                    imageView.setMinScale(scale);
                    imageView.setMaxScale(scale);
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                        new ImageViewState( scale, new PointF(0, 0), 0));

                }
            });
    }

    /**
     * 缩放图片
     *
     * @param origin    传入的图片
     * @param newWidth  缩放后的宽度
     * @param newHeight 仅用于校验，实际按宽度等比缩放
     * @return 缩放后的图片
     */
    public static Bitmap zoomBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null || newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        Bitmap newBM = null;
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Both axes use the width ratio, so the aspect ratio is kept and newHeight only gates the
        // early return; e.g. 400x300 to width 200 gives 200x150.
        float scaleWidth = ((float) newWidth) / width;
        matrix.postScale(scaleWidth, scaleWidth);// 使用后乘
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // One retry after OutOfMemoryError; if it fails again a 1x1 ALPHA_8 bitmap is
            // returned, so valid arguments never yield null.
            try {
                newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                newBM = null;
            }
        }
        if (null == newBM)
            newBM = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        return newBM;
    }
}
