/*
 * Stores skin smoothing state on a BasicFilter: a fixed window config, a preview or capture
 * program type, a resource path, the current faces and the latest detection info. setIsCapturing
 * keeps skinType in step with isCapturing, and amount() reduces the faces to the largest
 * skin_smooth.
 */
package com.talvetra.camerax.media.filter.beautiful.skin.normal

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.program.SkinSmoothingProgram
import project.android.imageprocessing.filter.BasicFilter

/**
 * 按配置磨皮的滤镜：配置给出 SkinSmoothingProgram 的采样窗口、步长、是否考虑肤色关系、是否用遮罩。
 * 磨皮程度取每张脸的 skin_smooth。
 */
open class SkinFilterConfig(val config: Config) : BasicFilter(), FaceDetectInterface {

    class Config(val winSize: Int, val step: Float, val considersSkinRelation: Boolean, val useMask: Boolean)

    var skinType = SkinSmoothingProgram.TYPE_PREVIEW
        private set
    var isCapturing = false
        private set
    private var smoothingPath: String? = null
    private var type = 0
    val faces: MutableList<FaceParameter> = mutableListOf()
    var mmcvInfo: MMCVInfo? = null
        private set

    fun setIsCapturing(isCapturing: Boolean) {
        this.isCapturing = isCapturing
        // E.g. setIsCapturing(true) selects TYPE_CAPTURE.
        skinType = if (isCapturing) SkinSmoothingProgram.TYPE_CAPTURE else SkinSmoothingProgram.TYPE_PREVIEW
    }

    fun setSmoothingPath(path: String?) {
        smoothingPath = path
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        // Replaces rather than merges; null clears all faces.
        faces.clear()
        if (multiFace != null) faces.addAll(multiFace)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mmcvInfo = info
    }

    /** 最大的磨皮程度，没有脸时为 0 */
    fun amount() = faces.map { it.xCameraWarpLevelParams.skin_smooth }.max() ?: 0f

    companion object {
        /**
         * normal and mask share window 4 and step 3 and differ only in the two flags; smooth
         * widens the window to 8 with step 2.
         */
        fun normalConfig() = Config(4, 3f, false, false)
        fun maskConfig() = Config(4, 3f, true, true)
        fun smoothConfig() = Config(8, 2f, true, false)
    }
}
