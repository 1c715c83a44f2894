// Stand-in for the native face-feature SDK's result: a plain data holder.
package com.momocv.facefeatures;

public class FaceFeaturesInfo {
    public float[][] features_small_features_;
    public byte[][] featuers_big_features_;
}
