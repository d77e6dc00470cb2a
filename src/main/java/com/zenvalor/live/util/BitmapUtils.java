package com.zenvalor.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvalor.live.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Largest side of a picked picture after saveBitmapFile. */
    private static final int MAX_SIDE = 1280;
    /** compressImage keeps the JPEG under this many bytes (Weibo's image limit is far above). */
    private static final int MAX_COMPRESSED_BYTES = 100 * 1024;

    /**
     * The bitmap as PNG bytes (a WeChat thumbnail).
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A copy of the bitmap whose JPEG is at most 100 KB: the quality is lowered in steps of 10.
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_COMPRESSED_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result == null ? bitmap : result;
    }

    /**
     * Saves a picked picture, scaled down to at most 1280 px on its longer side, as a JPEG in the
     * app's cache and returns that file; null when the picture cannot be read or written.
     */
    public static File saveBitmapFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((Math.max(options.outWidth, options.outHeight) + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            LogUtil.e("BitmapUtils", "cannot decode " + path);
            return null;
        }
        File dir = MyApplication.getInstance().getApplicationContext().getCacheDir();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e("BitmapUtils", e.getMessage());
            file.delete();
            return null;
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

    /** Saves the picture the view shows into the gallery folder; false when there is none or it fails. */
    public static boolean savePic(android.view.View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return saved;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
