// Stand-in for the camera SDK's segmentation settings: the values set here for the next frames.
package com.core.glcore.util;

public class SegmentHelper {
    private static volatile String modelPath;
    private static volatile int width;
    private static volatile int height;
    private static volatile int rotateDegree;
    private static volatile int restoreDegree;
    private static volatile boolean isFrontCamera;

    public static void setModelPath(String path) {
        modelPath = path;
    }

    public static void setWidth(int value) {
        width = value;
    }

    public static void setHeight(int value) {
        height = value;
    }

    public static void setRotateDegree(int value) {
        rotateDegree = value;
    }

    public static void setRestoreDegree(int value) {
        restoreDegree = value;
    }

    public static void setIsFrontCamera(boolean value) {
        isFrontCamera = value;
    }
}
