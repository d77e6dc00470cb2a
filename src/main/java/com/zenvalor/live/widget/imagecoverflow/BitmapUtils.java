/*
 * Builds a reflection image from the bottom part of a bitmap. That strip is copied upside down,
 * then faded with a vertical alpha gradient so it can be drawn under the original. Any failure
 * comes back as null rather than as an exception.
 */
package com.zenvalor.live.widget.imagecoverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapUtils {
    public static Bitmap createReflectedBitmap(Bitmap originalBitmap, float fraction) {
        if (originalBitmap == null) {
            return null;
        }
        int reflectionHeight;
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        int reflectionWidth = originalBitmap.getWidth();
        // A fraction of 0 takes a third of the height. For example, height 300 gives a 100-pixel
        // strip starting at y 200. A fraction above 1 puts the start above the top, so
        // createBitmap throws and the catch returns null.
        if (fraction == 0) {
            reflectionHeight = originalHeight / 3;
        } else {
            reflectionHeight = (int) (originalHeight * fraction);
        }
        if (originalWidth == 0 || originalHeight == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors the copied strip vertically, so the row nearest the original's
        // bottom edge ends up at the top.
        matrix.preScale(1, -1);
        Bitmap reflectionBitmap;

        try {
            reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0, originalHeight
                    - reflectionHeight, reflectionWidth, reflectionHeight, matrix, false);

            if (reflectionBitmap == null) {
                return null;
            }

            Canvas canvas = new Canvas(reflectionBitmap);
            Paint reflectionPaint = new Paint();
            reflectionPaint.setAntiAlias(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, reflectionBitmap.getHeight(),
                    0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR);
            reflectionPaint.setShader(linearGradient);
            // DST_IN keeps the reflection's pixels and multiplies their alpha by the gradient's
            // alpha. That is about 44% (0x70) at the top, fading to fully transparent at the
            // bottom.
            reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, reflectionBitmap.getWidth(), reflectionBitmap.getHeight(),
                    reflectionPaint);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return reflectionBitmap;
    }
}
