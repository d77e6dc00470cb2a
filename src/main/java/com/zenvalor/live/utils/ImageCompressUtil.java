/*
 * Reads an image file in two passes, first only its size and then the pixels at a power-of-two
 * reduction, and turns a Bitmap into JPEG bytes at quality 80 for upload.
 */
package com.zenvalor.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture before upload: decoded at most 1280 px on its longer side, then written as
 * JPEG.
 */
public class ImageCompressUtil {
    private static final int MAX_SIDE = 1280;

    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 1280: 4000x3000 gives
        // 4000/2=2000, then 4000/4=1000, so sample 4, while 2560 wide stops at 2 since 1280 is not
        // above the limit.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null bitmap yields an empty array instead of an exception.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return out.toByteArray();
    }
}
