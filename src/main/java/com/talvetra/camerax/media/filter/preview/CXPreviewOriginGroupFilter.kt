/*
 * Builds a preview chain that runs each frame through a crop stage, then a face-finder stage, then
 * a shape-mask stage, and then out of this group. The crop stage is chosen by the recorder's
 * aspect ratio and the mask by its scale type. Both are read only at construction. Face-detection
 * results reach the finder stage through setMMCVInfo.
 */
package com.talvetra.camerax.media.filter.preview

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.RecordManager
import com.talvetra.camerax.media.effect.FilterUtil
import com.talvetra.camerax.media.finder.CXFaceFinderFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.filter.processing.CropFilter

class CXPreviewOriginGroupFilter : GroupFilter(), FaceDetectInterface {

    private var mCropFilter: CropFilter?
    private var mShapeMaskFilter: BasicFilter?
    private var mCXFaceFinderFilter: CXFaceFinderFilter?

    init {
        // The !! calls below throw if FilterUtil returns null for the current aspect ratio or
        // scale type.
        this.mCropFilter = FilterUtil.getCropFilterByAspectRatio(StateManager.Recorder.instance.aspectRatio)
        this.mShapeMaskFilter = FilterUtil.getShapeFilterByScaleType(StateManager.Recorder.instance.scaleType)
        this.mCXFaceFinderFilter = CXFaceFinderFilter()
        mCXFaceFinderFilter!!.setFinderConfig(RecordManager.instance.finderImgPaths)
        // 拼装fitler，
        mCropFilter!!.addTarget(mCXFaceFinderFilter)
        mCXFaceFinderFilter!!.addTarget(mShapeMaskFilter)
        // The mask targets the group itself, so the group's own targets receive the chain's
        // output.
        mShapeMaskFilter!!.addTarget(this)

        // Registration tells the group where input enters (crop) and where output leaves (mask);
        // the finder is only an inner stage.
        registerInitialFilter(mCropFilter)
        registerFilter(mCXFaceFinderFilter)
        registerTerminalFilter(mShapeMaskFilter)
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        this.mCXFaceFinderFilter?.setMMCVInfo(mmcvInfo)
    }
}
