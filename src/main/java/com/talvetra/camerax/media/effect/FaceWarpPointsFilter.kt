/*
 * Face-detect filter that buffers incoming face info and, on each draw, passes the first buffered
 * entry's warp points to two warp programs. setMMCVInfo appends non-null infos. drawSub runs the
 * parent draw, passes the destination points unchanged and the remapped source points, then
 * empties the list. As a result, each info serves at most one frame. newTextureReady sizes only
 * the destination program from the source before the parent handles the texture.
 */
package com.talvetra.camerax.media.effect

import com.core.glcore.cv.MMCVInfo
import com.dorviria.mcamera.mask.FaceDetectFilter
import com.dorviria.mcamera.mask.Sticker
import java.util.Collections
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * Passes the warp points of the latest face info to the warp programs before drawing.
 */

class FaceWarpPointsFilter : FaceDetectFilter() {

    /**
     * Synchronized list. drawSub reads only index 0, and clearPoints drops any later entries.
     */
    private val mmcvInfos = Collections.synchronizedList(ArrayList<MMCVInfo>())

    private var dstProgram: CXGLProgram = DstWarpProgram(0, 0)

    private var srcProgram: CXGLProgram = SrcWarpProgram(0, 0)

    init {

        dstProgram.setMode(0)

        srcProgram.setMode(0)
    }

    override fun drawSub() {
        super.drawSub()
        if (mmcvInfos.size > 0) {
            if (mmcvInfos[0].videoInfo.dst_warp_points_ != null) {

                // Wrapped in a one-element array because setVertices takes an array of point
                // arrays.
                val dstVertices = arrayOfNulls<FloatArray>(1)
                for (i in 0..0) {
                    dstVertices[i] = mmcvInfos[0].videoInfo.dst_warp_points_
                }
                dstProgram.setVertices(dstVertices, null)

                // map the source points from [0, 1] to [-1, 1]
                val srcVertices = FloatArray(mmcvInfos[0].videoInfo.src_warp_points_.size)
                for (j in mmcvInfos[0].videoInfo.src_warp_points_.indices) {
                    // For example, 0.25 becomes -0.5 and 1.0 stays 1.0.
                    srcVertices[j] = (mmcvInfos[0].videoInfo.src_warp_points_[j] * 2 - 1).toFloat()
                }

                srcProgram.setVertices(arrayOf(srcVertices), null)
            }
        }
        // Runs even when no info arrived, so an info is never reused on a later frame.
        clearPoints()
    }

    override fun destroy() {
        super.destroy()
        dstProgram.release()
        srcProgram.release()
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        mmcvInfo?.let {
            mmcvInfos.add(it)
        }
    }

    override fun clearPoints() {
        mmcvInfos.clear()
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // source!! throws if no renderer is passed.
        dstProgram.setSize(source!!.width, source.height)
        super.newTextureReady(texture, source, newData)
    }

    /**
     * Left empty, as are resetSticker and setDetectParam, so these calls have no effect here.
     */
    override fun cancelDraw() {

    }

    override fun resetSticker(sticker: Sticker) {
    }

    override fun setDetectParam(detectParam: FaceDetectFilter.FaceDetectParam) {
    }
}
