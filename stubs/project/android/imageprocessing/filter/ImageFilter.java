// Stand-in for the renderer SDK's image filter: an output renderer that is also a texture target.
// Frames it receives are handed to newTextureReady(int, GLTextureOutputRenderer, boolean).
package project.android.imageprocessing.filter;

import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public abstract class ImageFilter extends GLTextureOutputRenderer implements g {

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        newTextureReady(texture, source instanceof GLTextureOutputRenderer ? (GLTextureOutputRenderer) source : null, newData);
    }

    public abstract void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData);
}
