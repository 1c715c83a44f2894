// Stand-in for the native vision SDK's per-frame detection result: a plain data holder.
package com.momocv.videoprocessor;

import com.momocv.SingleFaceInfo;

public class VideoInfo {
    public SingleFaceInfo[] facesinfo_;
    public float[] src_warp_points_;
    public float[] dst_warp_points_;
}
