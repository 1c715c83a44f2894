package com.talvetra.camerax.media.filter.finder

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.finder.IFaceDetectAnimationListener
import project.android.imageprocessing.filter.BasicFilter

/**
 * 人脸检测动画：模型目录、动画素材目录和动画完成回调
 */
class CXFaceDetectFilter : BasicFilter(), FaceDetectInterface {

    var modelPath: String? = null
        private set
    var faceDetectAnimDir: String? = null
        private set
    var listener: IFaceDetectAnimationListener? = null
        private set
    var mmcvInfo: MMCVInfo? = null
        private set

    fun setModelPath(path: String?) {
        modelPath = path
    }

    fun setFaceDetectAnimDir(dir: String?) {
        faceDetectAnimDir = dir
    }

    fun setListener(listener: IFaceDetectAnimationListener?) {
        this.listener = listener
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mmcvInfo = info
    }
}
