// Stand-in for the native vision SDK's detection/beauty parameters: a plain data holder.
package com.momocv.videoprocessor;

import com.momocv.beauty.XCameraWarpLevelParams;

public class VideoParams {
    public boolean debug_on_;
    public boolean asynchronous_face_detect_;
    public boolean detect_single_frame_;
    public boolean feature_strict_;
    public boolean fliped_show_;
    public boolean image_quality_controller_;
    public boolean multifaces_switch_;
    public boolean npd_accelerate_;
    public boolean use_npd_;
    public int face_alignment_version_;
    public int restore_degree_;
    public int rotate_degree_;
    public int warp_type_;
    public XCameraWarpLevelParams warp_level_group_;
}
