/*
 * Glide BitmapTransformation that cuts the largest centered circle out of the input image.
 * transform ignores the requested output size and calls circleCrop, which takes a square of side
 * min(width, height), reuses an ARGB_8888 bitmap of that size from the pool when one is available,
 * and paints the source through a shader clipped to a circle. hashCode and equals use the
 * inherited versions, and updateDiskCacheKey writes nothing.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆形大图遮罩，不会进行下采样
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bmp, int outWidth, int outHeight) {
        return this.circleCrop(pool, bmp);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // A 400×300 source gives size 300, x 50 and y 0, so 50 columns are cut from each side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // 优先使用从BitmapPool中获取的Bitmap
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // 非正方形时将可视区域移到中心
            Matrix matrix = new Matrix();
            // Translating the shader by (-x, -y) maps canvas point (0, 0) to source point (x, y),
            // which centers the square on the source.
            matrix.setTranslate((float) (-x), (float) (-y));
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Radius size / 2 centered at (r, r), so the circle touches all four edges of the result.
        float r = (float) size / 2.0F;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
