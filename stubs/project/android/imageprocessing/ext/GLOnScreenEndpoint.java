// Stand-in for the renderer SDK's on-screen endpoint: no screen here, so it keeps the last frame it
// was given instead of drawing it. a(boolean) is a display switch the app turns on.
package project.android.imageprocessing.ext;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class GLOnScreenEndpoint extends GLRenderer implements g {
    private boolean enabled;
    private volatile Bitmap lastFrame;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        Bitmap frame = TextureFrames.get(texture);
        if (frame != null) {
            lastFrame = frame;
        }
    }
}
