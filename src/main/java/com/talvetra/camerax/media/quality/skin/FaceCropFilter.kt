/*
 * Passes each texture through unchanged and tries to score the current face from the matching
 * frame bitmap. Once a score is produced, it is reported to the listener. After a report, nothing
 * more is sent until setFaceParameter brings a different face ID. Until then, every frame with a
 * face and a bitmap is tried again.
 */
package com.talvetra.camerax.media.quality.skin

import android.graphics.Bitmap
import android.graphics.Color
import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.TextureFrames
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 截取人脸框内的分析结果，算出皮肤分数（0..100，越平滑越高），每张脸只报一次
 */
class FaceCropFilter : BasicFilter() {

    private var faceParameter: FaceParameter? = null
    private var listener: SkinQualityListener? = null
    private var reported = false

    fun setFaceParameter(faceParameter: FaceParameter?) {
        // Only a change of faceID re-arms reporting, and null counts as a change. Setting the same
        // face again does not repeat a report.
        if (faceParameter?.faceID != this.faceParameter?.faceID) reported = false
        this.faceParameter = faceParameter
    }

    fun setSkinQualityListener(listener: SkinQualityListener) {
        this.listener = listener
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        val face = faceParameter
        val frame = TextureFrames.get(texture)
        if (!reported && face != null && frame != null) {
            score(frame, face)?.let {
                reported = true
                listener?.skinQualityComplete(face.faceID, face.userId, it)
            }
        }
        // The texture is forwarded whether or not a score was computed, so the downstream chain
        // sees every frame.
        super.newTextureReady(texture, source, newData)
    }

    /** 人脸框内相邻像素亮度差的均值越小分数越高；框为空时返回 null */
    private fun score(frame: Bitmap, face: FaceParameter): Float? {
        // The box is the bounding rectangle of the four corners, clamped to the bitmap, so a face
        // partly off-screen is scored on its visible part.
        val left = minOf(face.topLeft.x, face.bottomLeft.x).toInt().coerceIn(0, frame.width - 1)
        val right = maxOf(face.topRight.x, face.bottomRight.x).toInt().coerceIn(0, frame.width - 1)
        val top = minOf(face.topLeft.y, face.topRight.y).toInt().coerceIn(0, frame.height - 1)
        val bottom = maxOf(face.bottomLeft.y, face.bottomRight.y).toInt().coerceIn(0, frame.height - 1)
        // At least two horizontal differences per row are required, which also keeps count above
        // zero. A box clamped to a sliver gives null, and a later frame is tried.
        if (right - left < 2 || bottom - top < 1) return null
        var sum = 0.0
        var count = 0
        for (y in top..bottom) {
            var prev = luma(frame.getPixel(left, y))
            for (x in left + 1..right) {
                val cur = luma(frame.getPixel(x, y))
                sum += Math.abs(cur - prev)
                prev = cur
                count++
            }
        }
        // Example: a mean luma step of 25.5 gives 100 × (1 − 0.1) = 90. Perfectly uniform skin
        // gives 100.
        return (100.0 * (1.0 - sum / count / 255.0)).toFloat()
    }

    /**
     * Rec. 601 weights; they sum to 1, so luma ranges 0..255.
     */
    private fun luma(c: Int) = 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)
}
