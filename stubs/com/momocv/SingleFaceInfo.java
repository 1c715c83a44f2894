// Stand-in for the native vision SDK's per-face result: a plain data holder.
package com.momocv;

public class SingleFaceInfo {
    public float[] face_rect_;
    public float[] euler_angles_;
    public float[] landmarks_96_;
    public float[] orig_landmarks_96_;
    public int tracking_id_;
}
