// Stand-in for the renderer SDK's snapshot output (obfuscated name kept as the app uses it): no GL
// readback; each frame it is given is handed, unchanged, to the callback set with a(...).
package project.android.imageprocessing.f;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class a_2 extends GLRenderer implements g {
    private volatile a_3 callback;

    public interface a_3 {
        void a(Bitmap bitmap);
    }

    /** Sets the snapshot callback. */
    public void a(a_3 callback) {
        this.callback = callback;
    }

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        Bitmap frame = TextureFrames.get(texture);
        a_3 c = callback;
        if (frame != null && c != null) {
            c.a(frame);
        }
    }
}
