// Stand-in for the native face-attribute SDK's age result: a plain data holder.
package com.momocv.faceattributes;

public class FaceAgeInfo {
    public int ret_age_;
}
