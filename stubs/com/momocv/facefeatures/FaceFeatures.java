// Stand-in for the native face-feature extractor: no native model runs here. A face's feature is
// its landmark shape (centred, unit length), serialized as big-endian floats for the byte form, and
// two features compare by cosine similarity, so the same face given twice matches.
package com.momocv.facefeatures;

import com.momocv.MMFrame;
import com.momocv.SingleModelProcessor;

import java.nio.ByteBuffer;

public class FaceFeatures extends SingleModelProcessor {
    public boolean ExtractFeaturesV2(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        float[][] features = extract(frame, params);
        if (features == null || info == null) return false;
        info.features_small_features_ = features;
        return true;
    }

    public boolean ExtractFeaturesV3(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        float[][] features = extract(frame, params);
        if (features == null || info == null) return false;
        byte[][] bytes = new byte[features.length][];
        for (int i = 0; i < features.length; i++) {
            ByteBuffer buffer = ByteBuffer.allocate(features[i].length * 4);
            buffer.asFloatBuffer().put(features[i]);
            bytes[i] = buffer.array();
        }
        info.featuers_big_features_ = bytes;
        return true;
    }

    public float[] ExtractFeatures(byte[] data) {
        if (data == null) return new float[0];
        float[] feature = new float[data.length / 4];
        ByteBuffer.wrap(data).asFloatBuffer().get(feature);
        return feature;
    }

    public float CompareFeatures(float[] a, float[] b) {
        if (a == null || b == null || a.length == 0 || a.length != b.length) return 0f;
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        if (na == 0 || nb == 0) return 0f;
        return (float) Math.max(0, dot / Math.sqrt(na * nb));
    }

    private float[][] extract(MMFrame frame, FaceFeaturesParams params) {
        if (!loaded || frame == null || params == null || params.multi_landmarks_96_ == null) return null;
        float[][] features = new float[params.multi_landmarks_96_.length][];
        for (int i = 0; i < features.length; i++) {
            float[] landmarks = params.multi_landmarks_96_[i];
            if (landmarks == null || landmarks.length < 2) return null;
            features[i] = shape(landmarks);
        }
        return features;
    }

    // Landmarks come planar (all x, then all y); the shape is centred on their mean and scaled to
    // unit length, so it does not depend on where the face is or how big it is.
    private static float[] shape(float[] landmarks) {
        int n = landmarks.length / 2;
        double mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            mx += landmarks[i];
            my += landmarks[i + n];
        }
        mx /= n;
        my /= n;
        float[] shape = new float[n * 2];
        double norm = 0;
        for (int i = 0; i < n; i++) {
            shape[2 * i] = (float) (landmarks[i] - mx);
            shape[2 * i + 1] = (float) (landmarks[i + n] - my);
            norm += shape[2 * i] * shape[2 * i] + shape[2 * i + 1] * shape[2 * i + 1];
        }
        if (norm > 0) {
            float scale = (float) (1 / Math.sqrt(norm));
            for (int i = 0; i < shape.length; i++) shape[i] *= scale;
        }
        return shape;
    }
}
