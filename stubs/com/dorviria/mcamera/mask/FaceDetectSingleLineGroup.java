// Stand-in for the SDK's face-aware filter chain: the filters one after another, each face-aware
// one getting the vision data.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

public class FaceDetectSingleLineGroup extends SingleLineGroupFilter implements FaceDetectInterface {

    public FaceDetectSingleLineGroup(List<BasicFilter> filters) {
        super(filters);
    }

    @Override
    public void setMMCVInfo(MMCVInfo info) {
        for (BasicFilter f : getFilters()) {
            if (f instanceof FaceDetectInterface) ((FaceDetectInterface) f).setMMCVInfo(info);
        }
    }
}
