package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

public class SDKBitmapScale {

    /** A copy of the bitmap at exactly width x height. */
    public static Bitmap scaleImg(Bitmap bmp, int width, int height) {
        // The ratio is not kept; filtering smooths the scaled edges.
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }
}
