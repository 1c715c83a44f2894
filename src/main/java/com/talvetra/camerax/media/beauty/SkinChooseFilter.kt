/*
 * Wraps one of four skin-smoothing filter groups, chosen by the constructor type, as the only
 * inner filter of a group, so frames enter and leave through it and its output is routed back to
 * this filter. Every setter forwards to that inner filter except setSkinType, which applies only
 * to the normal-smooth variant.
 */
package com.talvetra.camerax.media.beauty

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.talvetra.camerax.media.filter.beautiful.skin.capture.CXFaceCaptureSkinComposeFilter
import com.talvetra.camerax.media.filter.skin.SkinExtendGroupFilter
import com.talvetra.camerax.media.filter.beautiful.skin.normal.CXFaceSkinComposeFilter
import project.android.imageprocessing.b.e_2
import project.android.imageprocessing.d.b_2

class SkinChooseFilter(type: Int) : e_2(),FaceDetectInterface {

    /**
     * The raw constructor type is kept here; unknown values are stored unchanged even though they
     * build the default filter.
     */
    private var mCurrentLevel = type
    private var mCXFaceSkinComposeFilter: BaseSkinComposeFilter? = null
    private var skinLevel = 0.toFloat()

    companion object {
        val TYPE_SIMPLE_SMOOTH = 1
        val TYPE_NORMAL_SMOOTH = 2
        val TYPE_CAPTURE_SMOOTH = 3
        val TYPE_SKIN_EXTEND_SMOOTH  = 4
    }

    init {
        mCXFaceSkinComposeFilter = when (type) {
                TYPE_SIMPLE_SMOOTH -> {
                    FaceSimpleSkinComposeFilter()
                }
                TYPE_NORMAL_SMOOTH -> {
                    CXFaceSkinComposeFilter()
                }

                TYPE_CAPTURE_SMOOTH -> {
                    CXFaceCaptureSkinComposeFilter()
                }

                TYPE_SKIN_EXTEND_SMOOTH-> {
                    SkinExtendGroupFilter()
                }

            else -> {
                CXFaceSkinComposeFilter()
            }
        }

        mCXFaceSkinComposeFilter?.addTarget(this)
        registerInitialFilter(mCXFaceSkinComposeFilter)
        registerTerminalFilter(mCXFaceSkinComposeFilter)
    }

    fun setIsCapturing(isCapturing: Boolean) {
        mCXFaceSkinComposeFilter?.setIsCapturing(isCapturing)
    }

    fun setSmoothingPath(path: String?) {
        mCXFaceSkinComposeFilter?.setSmoothingPath(path)
    }

    fun setSkinType(skinType: Int) {
        // The cast holds because TYPE_NORMAL_SMOOTH always builds a CXFaceSkinComposeFilter in
        // init; all other types ignore the call.
        if (mCurrentLevel == TYPE_NORMAL_SMOOTH) (mCXFaceSkinComposeFilter as CXFaceSkinComposeFilter).setType(skinType)
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        mCXFaceSkinComposeFilter?.setFaceParameter(multiFace)
    }

    override fun destroy() {
        super.destroy()
    }

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
    }

    /**
     * Frame size and rotation reach the inner filter here; for the simple variant they set the
     * size of the blur pass's face region.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {
        mCXFaceSkinComposeFilter?.setMMCVInfo(info)
    }

    override fun newTextureReady(texture: Int, source: b_2?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }

    private fun setSkinLevel(list: Collection<FaceParameter>?) {
    }

}
