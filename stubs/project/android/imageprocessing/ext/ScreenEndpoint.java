// Stand-in for the renderer SDK's surface endpoint: no screen here, so frames end here undrawn.
package project.android.imageprocessing.ext;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class ScreenEndpoint extends GLRenderer implements g {
    /** No screen here: the frame ends at this endpoint. */
    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
    }
}
