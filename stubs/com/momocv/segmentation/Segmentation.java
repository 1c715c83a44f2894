// Stand-in for the native person segmenter: no native model runs here, so it finds no person and
// the mask (one byte per pixel) is all background.
package com.momocv.segmentation;

import com.momocv.MMFrame;
import com.momocv.SingleModelProcessor;

public class Segmentation extends SingleModelProcessor {
    public boolean ProcessFrame(MMFrame frame, SegmentationParams params, SegmentationInfo info) {
        if (!loaded || frame == null || frame.data_ptr_ == null || info == null
                || frame.width_ <= 0 || frame.height_ <= 0) {
            return false;
        }
        info.mask_ = new byte[frame.width_ * frame.height_];
        return true;
    }
}
