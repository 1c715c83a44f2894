// Stand-in for the SDK's face-aware filter group: hands the vision data and the video time on to
// the face-aware filters it holds.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.inter.IVideoTrackTime;

public class FaceDetectGroupFilter extends GroupFilter implements FaceDetectInterface {

    @Override
    public void setMMCVInfo(MMCVInfo info) {
        for (BasicFilter f : initialFilters) {
            if (f instanceof FaceDetectInterface) ((FaceDetectInterface) f).setMMCVInfo(info);
        }
    }

    public void setTimeStamp(long ms) {
        for (BasicFilter f : initialFilters) {
            if (f instanceof IVideoTrackTime) ((IVideoTrackTime) f).setTimeStamp(ms);
        }
    }
}
