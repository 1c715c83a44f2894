// Stand-in for the native face-attribute SDK's gender input: a plain data holder.
package com.momocv.faceattributes;

public class FaceGenderParams {
    public float[] coord_96pt_;
    public boolean fliped_show_;
    public int rotate_degree_;
    public int restore_degree_;
}
