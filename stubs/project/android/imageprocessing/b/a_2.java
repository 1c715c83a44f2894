// Stand-in for the renderer SDK's single-program filter (obfuscated name kept as the app uses it):
// no GL; passes frames through. The input texture (texture_in) is drawn by the hooks subclasses
// override, and the frame it held comes out unchanged in this filter's own output texture
// (textOutID), handed on to the targets.
package project.android.imageprocessing.b;

import android.graphics.Bitmap;

import project.android.imageprocessing.TextureFrames;
import project.android.imageprocessing.filter.ImageFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class a_2 extends ImageFilter {
    protected int texture_in;

    private volatile Bitmap frameIn;
    private int outputTexture;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        takeInput(texture, source);
        onDrawFrame();
    }

    /** Keeps texture as the input and the frame it holds; the render size follows the source until set. */
    protected final void takeInput(int texture, GLTextureOutputRenderer source) {
        texture_in = texture;
        frameIn = TextureFrames.get(texture);
        if (source != null && (width == 0 || height == 0)) {
            setRenderSize(source.getWidth(), source.getHeight());
        }
    }

    @Override
    protected void drawFrame() {
        if (texture_in == 0) {
            return;
        }
        if (outputTexture == 0) {
            initFBO();
        }
        drawSub();
        TextureFrames.put(outputTexture, frameIn);
        textOutID = outputTexture;
    }

    /** Sets up this filter's output texture. */
    protected void initFBO() {
        if (outputTexture == 0) {
            outputTexture = TextureFrames.newId();
        }
    }

    protected void drawSub() {
        passShaderValues();
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        if (outputTexture != 0) {
            TextureFrames.delete(outputTexture);
            outputTexture = 0;
        }
        textOutID = 0;
    }
}
