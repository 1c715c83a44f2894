// Stand-in for the camera SDK's per-frame vision data: the frame, its geometry and the detection
// result handed on to face-aware filters.
package com.core.glcore.cv;

import com.momocv.videoprocessor.VideoInfo;

public class MMCVInfo {
    public byte[] frameData;
    public int format;
    public int width;
    public int height;
    public int previewWidth;
    public int previewHeight;
    public int cameraDegree;
    public int restoreDegree;
    public boolean isFrontCamera;
    public boolean isSegment;
    public byte[] segmentData;
    public VideoInfo videoInfo;
    public VideoInfo mLastFrameVideoInfo;
    public float[] srcWarpPoints;
    public float[] dstWarpPoints;

    /** Takes the warp points of the current detection result into this frame's own fields. */
    public void adjustMMCVInfo() {
        if (videoInfo != null) {
            srcWarpPoints = videoInfo.src_warp_points_;
            dstWarpPoints = videoInfo.dst_warp_points_;
        }
    }
}
