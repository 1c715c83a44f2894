// Stand-in for the renderer SDK's encoder-side frame output (obfuscated name kept as the app uses
// it): no GL readback; each frame it is given is handed, unchanged, to the callback in field a.
package project.android.imageprocessing.f;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class f extends GLRenderer implements g {
    public volatile FrameCallback a;

    public interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        Bitmap frame = TextureFrames.get(texture);
        FrameCallback c = a;
        if (frame != null && c != null) {
            c.onFrame(frame);
        }
    }
}
