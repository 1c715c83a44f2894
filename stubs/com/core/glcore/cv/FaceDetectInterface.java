// Stand-in for the camera SDK's face-data callback that face-aware filters implement.
package com.core.glcore.cv;

public interface FaceDetectInterface {
    void setMMCVInfo(MMCVInfo info);
}
