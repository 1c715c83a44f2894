// Stand-in for the camera SDK's image decoder: decodes an image file into RGBA bytes.
package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.glcore.cv.MMFrameInfo;

import java.nio.ByteBuffer;

public class ImageUtils {

    public static boolean decodeMMCVImage(MMFrameInfo frame, String path) {
        if (frame == null || path == null) return false;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return false;
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        frame.width = bitmap.getWidth();
        frame.height = bitmap.getHeight();
        frame.dataPtr = pixels.array();
        return true;
    }
}
