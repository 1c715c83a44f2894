// Stand-in for the native face-attribute SDK's age input: a plain data holder.
package com.momocv.faceattributes;

public class FaceAgeParams {
    public float[] coord_96pt_;
    public boolean fliped_show_;
    public int rotate_degree_;
    public int restore_degree_;
}
