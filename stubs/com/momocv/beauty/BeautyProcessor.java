// Stand-in for the native face-shape warp: no native warp runs here, so the landmarks come back
// unchanged (each face warped by nothing).
package com.momocv.beauty;

public class BeautyProcessor {

    public boolean GetWarpKeyPoints(BeautyWarpParams params, BeautyWarpInfo info) {
        if (params == null || info == null || params.landmarks104_ == null) {
            return false;
        }
        float[][] warped = new float[params.landmarks104_.length][];
        for (int i = 0; i < warped.length; i++) {
            float[] face = params.landmarks104_[i];
            if (face == null) return false;
            warped[i] = face.clone();
        }
        info.warped_landmarks104_ = warped;
        return true;
    }
}
