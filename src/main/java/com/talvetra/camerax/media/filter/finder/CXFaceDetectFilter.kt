/*
 * Groups a single FaceDetectAnimationFilter that targets this group and is registered as both its
 * initial and terminal filter, so every frame goes through it alone. The animation directory, the
 * completion listener and each MMCVInfo update are forwarded to it unchanged, leaving the
 * animation state inside the inner filter.
 */
package com.talvetra.camerax.media.filter.finder

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.finder.FaceDetectAnimationFilter
import com.talvetra.camerax.media.finder.IFaceDetectAnimationListener
import project.android.imageprocessing.filter.GroupFilter

/**
 * 人脸检测动画（FaceDetectAnimationFilter）：动画素材目录、检测模型路径和动画完成回调
 */
class CXFaceDetectFilter : GroupFilter(), FaceDetectInterface {

    private val detectFilter = FaceDetectAnimationFilter()
    private var modelPath: String? = null

    init {
        detectFilter.addTarget(this)
        registerInitialFilter(detectFilter)
        registerTerminalFilter(detectFilter)
    }

    fun setModelPath(path: String?) {
        modelPath = path
    }

    fun setFaceDetectAnimDir(dir: String?) {
        detectFilter.faceDetectAnimDir = dir
    }

    fun setListener(listener: IFaceDetectAnimationListener) {
        detectFilter.setListener(listener)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        detectFilter.setMMCVInfo(info)
    }
}
