/*
 * Renders text as a black and white QR code bitmap through ZXing's QRCodeWriter, and logs the
 * error and returns null when encoding fails.
 */
package com.alritra.gamecenter.android.third;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alritra.gamesdk.util.SDKLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtil {

    /** The text as a black on white QR code of width x height pixels; null if it can't be encoded. */
    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // One ARGB int per pixel, stored row by row, so pixel (x, y) sits at index y * width +
            // x; with width 4, pixel (1, 2) is at index 9.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            SDKLog.e("createQRCodeBitmap failed: " + e);
            return null;
        }
    }
}
