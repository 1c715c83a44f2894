// Stand-in for the renderer SDK's on-screen endpoint: no screen here, so frames end here undrawn.
// a(boolean) is a display switch the app turns on.
package project.android.imageprocessing.ext;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;

public class GLOnScreenEndpoint extends GLRenderer implements g {
    private boolean enabled;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** No screen here: the frame ends at this endpoint. */
    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
    }
}
