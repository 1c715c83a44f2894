// Stand-in for the native face-attribute SDK's gender result: a plain data holder.
package com.momocv.faceattributes;

public class FaceGenderInfo {
    public int ret_state_;
}
