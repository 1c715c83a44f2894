// Stand-in for the renderer SDK's output renderer: no GL. A frame drawn here is the texture in
// textOutID, handed on unchanged to the targets after each draw.
package project.android.imageprocessing.input;

import project.android.imageprocessing.d.b_2;

public abstract class GLTextureOutputRenderer extends b_2 {
    public int textOutID;

    @Override
    public void onDrawFrame() {
        super.onDrawFrame();
        if (textOutID != 0) {
            handOn(textOutID, true);
        }
    }
}
