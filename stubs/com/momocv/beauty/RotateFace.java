// Stand-in for the native face-rotation SDK: no native rotation runs here. The "rotated" frame is
// the source frame as it is, so restoring a face found in it gives back that face unchanged.
package com.momocv.beauty;

import com.momocv.MMFrame;

public class RotateFace {

    public boolean rotateface(MMFrame src, EstFaceParams params, MMFrame dst) {
        if (src == null || dst == null || src.data_ptr_ == null || params == null) {
            return false;
        }
        dst.data_ptr_ = src.data_ptr_.clone();
        dst.data_len_ = src.data_len_;
        dst.width_ = src.width_;
        dst.height_ = src.height_;
        dst.step_ = src.step_;
        dst.format_ = src.format_;
        return true;
    }

    public boolean restorerotatedface(EstFaceParams params, ResFaceParams face, ResFaceInfo result) {
        if (face == null || face.SingleFacesGroup == null || result == null) {
            return false;
        }
        result.SingleFacesAttr_ = face.SingleFacesGroup;
        return true;
    }

    public void Release() {
    }
}
