// Stand-in for the native beauty SDK's warp result: a plain data holder.
package com.momocv.beauty;

public class BeautyWarpInfo {
    public float[][] warped_landmarks104_;
}
