// Stand-in for the native face-feature SDK's input: a plain data holder.
package com.momocv.facefeatures;

public class FaceFeaturesParams {
    public int big_features_version_;
    public float[][] multi_landmarks_96_;
    public int[] multi_tracking_id_;
}
