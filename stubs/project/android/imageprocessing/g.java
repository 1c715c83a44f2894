// Stand-in for the renderer SDK's texture target: whatever a source hands its frames to.
package project.android.imageprocessing;

import project.android.imageprocessing.d.b_2;

public interface g {
    void newTextureReady(int texture, b_2 source, boolean newData);
}
