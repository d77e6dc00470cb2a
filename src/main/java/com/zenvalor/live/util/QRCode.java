/*
 * Turns text into a square black-on-white QR code bitmap with ZXing: the writer returns a grid of
 * modules scaled to the requested size, and each cell of that grid is copied into one pixel of an
 * ARGB bitmap.
 */
package com.zenvalor.live.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCode {

    /**
     * A black-on-white QR code of the text, size x size pixels; null when the text cannot be
     * encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        if (text == null || text.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text beyond ASCII encode, and MARGIN 1 keeps the white border around the code
        // to one module wide.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix can come out larger than size when the code needs more modules than there
            // are pixels, so the bitmap follows the matrix and not size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: cell (x, y) lands at y * width + x, and set modules become opaque
                    // black, the rest opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.e("QRCode", e.getMessage());
            return null;
        }
    }
}
