// Stand-in for the renderer SDK's texture helper (obfuscated name kept as the app uses it): a(Bitmap)
// "uploads" the bitmap and returns its texture id (0 for no bitmap).
package project.android.imageprocessing.c;

import android.graphics.Bitmap;

import project.android.imageprocessing.TextureFrames;

public class b_2 {

    public static int a(Bitmap bitmap) {
        if (bitmap == null) return 0;
        int id = TextureFrames.newId();
        TextureFrames.put(id, bitmap);
        return id;
    }
}
