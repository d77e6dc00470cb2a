/*
 * Shrinks, straightens and re-encodes a picture file as a JPEG at another path. compressImage
 * decodes the bounds first, then decodes with a power-of-two sample, scales exactly to the side
 * limit, asks readDegree for the EXIF turn and writes the result; each failure falls back to the
 * source path.
 */
package com.zenvalor.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePathUtil {

    /** Longest side of an uploaded picture. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of the picture at src to dst: scaled to at most 1280 px on the longer
     * side, turned upright by its EXIF orientation, at the given quality (0–100). Returns dst, or
     * src unchanged when the picture cannot be read or the copy cannot be written.
     */
    public static String compressImage(String src, String dst, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // A file that is not a readable picture leaves the bounds at zero or below, so nothing
        // more is decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return src;
        }
        int sample = 1;
        // Doubles the sample while the halved side still reaches 1280, e.g. 4000 px: 2000 ≥ 1280
        // gives 2, then 1000 stops, so about 2000 px are decoded.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return src;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only gets within a factor of two, so the exact fit happens here: 2000×1500
        // gives scale 0.64 and 1280×960.
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // The turn comes from the file's EXIF, which the decoded pixels do not carry; rotating
        // after scaling moves fewer pixels.
        int degree = readDegree(src);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return src;
            }
            out.flush();
            return dst;
        } catch (IOException e) {
            LogUtil.e("ImagePathUtil", e.getMessage());
            return src;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; mirrored orientations and unreadable EXIF
     * give 0, so the picture is written unturned.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
