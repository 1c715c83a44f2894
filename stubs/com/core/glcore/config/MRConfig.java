// Stand-in for the camera SDK's recorder configuration: a plain settings holder.
package com.core.glcore.config;

public class MRConfig {
    private Size visualSize;
    private Size encodeSize;
    private Size targetVideoSize;
    private int videoFPS;
    private int videoEncodeBitRate;
    private int defaultCamera;
    private float scaleRatio;

    public static MRConfig obtain() {
        return new MRConfig();
    }

    public Size getVisualSize() {
        return visualSize;
    }

    public void setVisualSize(Size visualSize) {
        this.visualSize = visualSize;
    }

    public Size getEncodeSize() {
        return encodeSize;
    }

    public void setEncodeSize(Size encodeSize) {
        this.encodeSize = encodeSize;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoEncodeBitRate() {
        return videoEncodeBitRate;
    }

    public void setVideoEncodeBitRate(int videoEncodeBitRate) {
        this.videoEncodeBitRate = videoEncodeBitRate;
    }

    /** The bit rate the encoder uses: the one set as the encode bit rate. */
    public int getVideoBitRate() {
        return videoEncodeBitRate;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }
}
