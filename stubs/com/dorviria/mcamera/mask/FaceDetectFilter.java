// Stand-in for the SDK's face-aware single filter: keeps the latest vision data for subclasses and
// exposes the sticker/point hooks they override.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import project.android.imageprocessing.filter.BasicFilter;

public class FaceDetectFilter extends BasicFilter implements FaceDetectInterface {

    /** Detection settings a face filter may be tuned with. */
    public static class FaceDetectParam {
    }

    protected MMCVInfo mmcvInfo;

    @Override
    public void setMMCVInfo(MMCVInfo info) {
        mmcvInfo = info;
    }

    public void resetSticker(Sticker sticker) {
    }

    public void clearPoints() {
    }

    public void cancelDraw() {
    }

    public void setDetectParam(FaceDetectParam detectParam) {
    }
}
