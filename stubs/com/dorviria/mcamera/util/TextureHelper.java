// Stand-in for the SDK's GL texture uploader: no GL, so a texture is an id in the renderer
// stand-in's frame registry holding the image as a Bitmap (luminance data as a grey Bitmap).
package com.dorviria.mcamera.util;

import android.graphics.Bitmap;

import com.core.glcore.cv.MMFrameInfo;

import java.nio.ByteBuffer;

import project.android.imageprocessing.TextureFrames;

public final class TextureHelper {

    private TextureHelper() {
    }

    public static int bitmapToTexture(Bitmap bitmap) {
        if (bitmap == null) return 0;
        int id = TextureFrames.newId();
        TextureFrames.put(id, bitmap);
        return id;
    }

    public static int bitmapToTexture(MMFrameInfo frame) {
        return bitmapToTexture(toBitmap(frame));
    }

    /** Refills the texture; returns its id. */
    public static int loadDataToTexture(int texture, Bitmap bitmap) {
        TextureFrames.put(texture, bitmap);
        return texture;
    }

    public static int loadDataToTexture(int texture, MMFrameInfo frame) {
        return loadDataToTexture(texture, toBitmap(frame));
    }

    public static int byteToLuminanceTexture(byte[] data, int width, int height) {
        return bitmapToTexture(luminance(data, width, height));
    }

    public static void byteToLuminanceTextureBytextureId(int texture, byte[] data, int width, int height) {
        TextureFrames.put(texture, luminance(data, width, height));
    }

    /** RGBA bytes to a bitmap; null when the frame holds no complete image. */
    private static Bitmap toBitmap(MMFrameInfo frame) {
        if (frame == null || frame.dataPtr == null || frame.width <= 0 || frame.height <= 0
                || frame.dataPtr.length < frame.width * frame.height * 4) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.dataPtr, 0, frame.width * frame.height * 4));
        return bitmap;
    }

    private static Bitmap luminance(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int l = data[i] & 0xff;
            pixels[i] = 0xff000000 | (l << 16) | (l << 8) | l;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
