// Stand-in for the renderer SDK's bitmap output: no GL readback; each frame it is given is handed,
// unchanged, to the callbacks set on it.
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class BitmapOutput extends GLRenderer implements g {
    private volatile BitmapCallback callback;
    private volatile BitmapOutputCallback outputCallback;

    public interface BitmapCallback {
        void bitmapCreated(Bitmap bitmap);
    }

    public interface BitmapOutputCallback {
        void bitmapCreated(Bitmap bitmap);
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    /** Sets the output callback. */
    public void a(BitmapOutputCallback callback) {
        this.outputCallback = callback;
    }

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        Bitmap frame = TextureFrames.get(texture);
        if (frame == null) {
            return;
        }
        BitmapCallback c = callback;
        if (c != null) c.bitmapCreated(frame);
        BitmapOutputCallback oc = outputCallback;
        if (oc != null) oc.bitmapCreated(frame);
    }
}
