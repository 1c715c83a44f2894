// Stand-in for the native segmentation SDK's result: a plain data holder.
package com.momocv.segmentation;

public class SegmentationInfo {
    public byte[] mask_;
}
