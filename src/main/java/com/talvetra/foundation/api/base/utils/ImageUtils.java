package com.talvetra.foundation.api.base.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /** A copy of the bitmap turned (or otherwise transformed) by the matrix. */
    public static Bitmap rotaingImageView(Matrix matrix, Bitmap bitmap) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
