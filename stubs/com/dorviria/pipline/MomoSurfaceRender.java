// Stand-in for the SDK's surface render: takes the vision data of the next frame to draw.
package com.dorviria.pipline;

import com.core.glcore.cv.MMCVInfo;

public interface MomoSurfaceRender {
    void a(MMCVInfo info);

    /** Queues a frame with its vision data: onQueued runs at once, onDrawn after the frame is drawn. */
    default void process(MMCVInfo info, Runnable onDrawn, Runnable onQueued) {
        onQueued.run();
        a(info);
        onDrawn.run();
    }
}
