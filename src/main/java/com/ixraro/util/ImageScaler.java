package com.ixraro.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales bitmaps by a factor.
 */
public final class ImageScaler {
    private ImageScaler() {
    }

    public static Bitmap scale(Bitmap bitmap, float factor) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
