/*
 * Works out which frame of a MaskModel should show at the current time and fires the listeners as
 * loops begin, end or stop. The incoming texture always passes on through BasicFilter.
 * setMaskModel and setTimeStamp reset or set the clock, and newTextureReady advances it on every
 * frame.
 */
package com.talvetra.camerax.media.filter.sticker

import android.content.Context
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 贴纸滤镜：按时间播放 MaskModel 的帧，贴在检测到的人脸上。
 * 每轮开始时回调 looperStartListener；播完一轮回调播放状态 0，被清除时回调 -1。
 */
class StickerAdjustFilter(val context: Context) : BasicFilter(), FaceDetectInterface {

    private var maskModel: MaskModel? = null
    var mmcvInfo: MMCVInfo? = null
        private set
    private var enabled = true
    private var adjustEnabled = true
    /** 当前帧序号，未播放时为 -1 */
    var frameIndex = -1
        private set
    /** 当前播放的轮次 */
    private var loopRound = -1L
    /** 播放起点，setTimeStamp 可指定 */
    private var startTime = -1L
    private var playStatusListener: ((Int) -> Unit)? = null
    private var looperStartListener: (() -> Unit)? = null

    fun setMaskModel(model: MaskModel?) {
        // The -1 callback fires only when an existing model is cleared, not when null is set
        // twice.
        val hadModel = maskModel != null
        maskModel = model
        enabled = model != null
        // Clearing startTime and frameIndex makes the next frame count as the first of a new run.
        startTime = -1L
        frameIndex = -1
        if (model == null && hadModel) playStatusListener?.invoke(-1)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mmcvInfo = info
    }

    fun setTimeStamp(timeStamp: Long) {
        // Elapsed time is measured from this value, and a value later than now counts as 0
        // elapsed.
        startTime = timeStamp
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setAdjustEnabled(adjustEnabled: Boolean) {
        this.adjustEnabled = adjustEnabled
    }

    fun setPlayStatusListener(listener: (Int) -> Unit) {
        playStatusListener = listener
    }

    fun setLooperStartListener(listener: () -> Unit) {
        looperStartListener = listener
    }

    fun reset() {
        setMaskModel(null)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        val model = maskModel
        if (enabled && model != null && model.frames.isNotEmpty()) {
            // The clock starts on the first frame after a reset unless setTimeStamp has already
            // set it.
            if (startTime < 0) startTime = System.currentTimeMillis()
            val elapsed = (System.currentTimeMillis() - startTime).coerceAtLeast(0)
            // With 66 ms frames, 10 frames and 700 ms elapsed, 700 / 66 is 10, which gives index 0
            // in round 1.
            val index = ((elapsed / model.frameDuration) % model.frames.size).toInt()
            val round = (elapsed / model.frameDuration / model.frames.size).toLong()
            // The very first frame only starts a loop. A change of round also reports status 0 for
            // the loop that just finished.
            if (frameIndex < 0 || round != loopRound) {
                if (frameIndex >= 0) playStatusListener?.invoke(0)
                looperStartListener?.invoke()
            }
            loopRound = round
            frameIndex = index
        }
        // The frame is passed on whether or not a sticker is active.
        super.newTextureReady(texture, source, newData)
    }
}
