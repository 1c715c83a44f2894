// Stand-in for the SDK's surface render: takes the vision data of the next frame to draw.
package com.dorviria.pipline;

import com.core.glcore.cv.MMCVInfo;

public interface MomoSurfaceRender {
    void a(MMCVInfo info);
}
