// Stand-in for the renderer SDK's bitmap input: no GL upload. loadTexture puts the bitmap into this
// input's texture (texture_in), and each drawn frame hands that texture on unchanged to the targets.
package project.android.imageprocessing.ext;

import android.graphics.Bitmap;

import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MMTextureResourceInput extends GLTextureOutputRenderer {
    protected int texture_in;
    private boolean flag;

    /** Sets the input's redraw flag. */
    public void c(boolean flag) {
        this.flag = flag;
    }

    public void loadTexture(Bitmap bitmap) {
        if (bitmap == null) return;
        if (texture_in == 0) {
            texture_in = TextureFrames.newId();
        }
        TextureFrames.put(texture_in, bitmap);
    }

    @Override
    protected void drawFrame() {
        if (texture_in == 0) {
            return;
        }
        super.drawFrame();
        textOutID = texture_in;
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        if (texture_in != 0) {
            TextureFrames.delete(texture_in);
        }
        textOutID = 0;
    }
}
