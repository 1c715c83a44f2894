// Stand-in for the renderer SDK's surface endpoint: no screen here, so it keeps the last frame it
// was given instead of drawing it.
package project.android.imageprocessing.ext;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class ScreenEndpoint extends GLRenderer implements g {
    private volatile Bitmap lastFrame;

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        Bitmap frame = TextureFrames.get(texture);
        if (frame != null) {
            lastFrame = frame;
        }
    }
}
