// Stand-in for the native segmentation SDK's input: a plain data holder.
package com.momocv.segmentation;

public class SegmentationParams {
    public boolean debug_on_;
    public boolean fliped_show_;
    public int rotate_degree_;
    public int restore_degree_;
}
