/*
 * Runs the beauty effects as one face-detection chain: skin selection and skin whitening are
 * always in it, while teeth whitening, eyelids and big eyes are appended to its end or removed
 * each time face parameters arrive, depending on whether any face asks for that effect. Face data,
 * capture state and CV info are forwarded to the member filters that use them. The chain is both
 * the entry and the exit of this group, so every frame passes through it.
 */
package com.talvetra.camerax.media.filter.beautiful

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FaceDetectFilterChain
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.beauty.TeethWhitenFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class CXBeautifulFilter(var type: Int) : GroupFilter(), FaceDetectInterface {

    /**
     * Although lazy, it is created during construction, because the chain below lists it.
     */
    internal val mSkinChooseFilter by lazy {
        SkinChooseFilter(type)
    }

    internal val mSkinWhiteningFilter = CXSkinWhiteningFilter()

    internal val mTeethWhitenFilter = TeethWhitenFilter()

    internal val mEyeLidsFilter = CXEyeLidsFilter()

    /**
     * Created on the first call to setIsCapturing or setFaceParameter, since both branches there
     * touch it.
     */
    internal val bigeyeFilter by lazy { BigEyeFilter() }

    val singleLineGroupFilter: FaceDetectFilterChain = FaceDetectFilterChain(listOf(mSkinChooseFilter, mSkinWhiteningFilter))

    init {
        // The chain's output goes back to this group, and registering the chain as initial and
        // terminal makes the group's input and output pass through it.
        singleLineGroupFilter.addTarget(this)
        registerInitialFilter(singleLineGroupFilter)
        registerTerminalFilter(singleLineGroupFilter)
    }

    fun setIsCapturing(isCapturing: Boolean) {
        mSkinChooseFilter.setIsCapturing(isCapturing)
        bigeyeFilter.setIsCapturing(isCapturing)
    }

    /**
     * The whole collection is handed on, not just the faces that need an effect.
     */
    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        mSkinChooseFilter.setFaceParameter(multiFace)
        mSkinWhiteningFilter.setFaceParameter(multiFace)
        //牙齿美白
        if (multiFace?.any { it.xCameraWarpLevelParams.teeth_whiten > 0 } == true) {
            mTeethWhitenFilter.setFaceParameter(multiFace)
            singleLineGroupFilter.addEndFilter(mTeethWhitenFilter)
        } else {
            singleLineGroupFilter.remove(mTeethWhitenFilter)
        }
        // Same rule as teeth whitening, keyed on a positive eye_lids level.
        if (multiFace?.any { it.xCameraWarpLevelParams.eye_lids > 0 } == true) {
            mEyeLidsFilter.setFaceParameter(multiFace)
            singleLineGroupFilter.addEndFilter(mEyeLidsFilter)
        } else {
            singleLineGroupFilter.remove(mEyeLidsFilter)
        }
        //大眼
        if (multiFace?.any { it.xCameraWarpLevelParams.eye_size_ > 0 } == true) {
            bigeyeFilter.setFaceParameter(multiFace)
            singleLineGroupFilter.addEndFilter(bigeyeFilter)
        } else {
            singleLineGroupFilter.remove(bigeyeFilter)
        }
    }

    //设置美白数据
    fun setWhitenImagePath(paths: List<String>?) {
        mSkinWhiteningFilter.setWhitenImagePath(paths)
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        mSkinChooseFilter.setMMCVInfo(mmcvInfo)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
