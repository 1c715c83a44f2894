// Stand-in for the native beauty SDK's warp input: a plain data holder.
package com.momocv.beauty;

public class BeautyWarpParams {
    public int image_width_;
    public int image_height_;
    public boolean is_stable_;
    public boolean multifaces_switch_;
    public int warp_type_;
    public float[][] landmarks104_;
    public float[][] euler_angle_;
    public XCameraWarpLevelParams[] warp_level_group_;
}
