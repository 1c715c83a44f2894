/*
 * Warps each frame by drawing the input texture over a triangle mesh taken from face detection
 * results. setMMCVInfo queues detection info, and drawSub uses only the first queued entry and
 * then empties the queue, so each result serves at most one frame. The warp-type setting picks
 * whether points come from the info's video data or from its own warp-point arrays. When no points
 * are queued, the source points are missing or capture mode is on, the base filter draws the frame
 * unchanged.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.dorviria.mcamera.mask.FaceDetectFilter
import com.dorviria.mcamera.mask.Sticker
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.ArrayList
import java.util.Collections

class FaceWarpFilter : FaceDetectFilter() {

    object FilterWarpType {
        var filterWarpVideoInfo = 0
        val filterWarpMmcvInfo = 1
    }

    var verFloatBuffer: FloatBuffer? = null
    var texFloatBuffer: FloatBuffer? = null
    private var warpType = FilterWarpType.filterWarpVideoInfo
    var isCapturing = false

    /**
     * Filled by setMMCVInfo and emptied by clearPoints after every draw.
     */
    private val mvpLists: MutableList<MMCVInfo> = Collections.synchronizedList(ArrayList<MMCVInfo>())
    var verByteBuffer: ByteBuffer? = null
    var texByteBuffer: ByteBuffer? = null

    override fun getFragmentShader(): String {
        return super.getFragmentShader()
    }

    override fun getVertexShader(): String {
        return super.getVertexShader()
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
    }

    override fun passShaderValues() {
        super.passShaderValues()
    }

    /**
     * Any warpType value other than the two defined ones yields null, which makes drawSub fall
     * back to the plain draw.
     */
    private fun selectSrcWarpPoints(info: MMCVInfo): FloatArray? {
        return if (warpType == FilterWarpType.filterWarpVideoInfo) {
            info.videoInfo.src_warp_points_
        } else if (warpType == FilterWarpType.filterWarpMmcvInfo) {
            info.srcWarpPoints
        } else {
            null
        }
    }

    private fun selectDstWarpPoints(info: MMCVInfo): FloatArray? {
        return if (warpType == FilterWarpType.filterWarpVideoInfo) {
            info.videoInfo.dst_warp_points_
        } else if (warpType == FilterWarpType.filterWarpMmcvInfo) {
            info.dstWarpPoints
        } else {
            null
        }
    }


    override fun drawSub() {
        var t1 = System.currentTimeMillis()
        if (mvpLists.size > 0) {
            if (selectSrcWarpPoints(mvpLists[0]) != null && !isCapturing) { //抓帧不进行美型
                t1 = System.currentTimeMillis()
                GLES20.glViewport(0, 0, getWidth(), getHeight())
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
                GLES20.glUniform1i(textureHandle, 0)
                GLES20.glUseProgram(programHandle)

                // Each vertex takes two floats and each triangle takes three vertices, so a mesh
                // of 120 floats gives 60 points, 20 triangles and 60 drawn vertices.
                val mesh = selectSrcWarpPoints(mvpLists[0])
                val temp = mesh!!.size / 2 //总点数
                val faceNum = mesh.size / 6 //面的总数

                val dstMesh = selectDstWarpPoints(mvpLists[0])
                // The direct buffer is rebuilt only when its byte size (4 per float) differs from
                // the mesh, so meshes that keep the same size reuse one buffer across frames.
                val localByteBuffer = texByteBuffer
                if (localByteBuffer == null || localByteBuffer.capacity() != dstMesh!!.size * 4) {
                    texByteBuffer = ByteBuffer.allocateDirect(4 * dstMesh!!.size)
                    val nativeOrder = ByteOrder.nativeOrder()
                    texByteBuffer!!.order(nativeOrder)
                    texFloatBuffer = texByteBuffer!!.asFloatBuffer()
                }
                texFloatBuffer!!.clear()
                texFloatBuffer!!.position(0)
                texFloatBuffer!!.put(dstMesh)
                texFloatBuffer!!.position(0)
                // Destination points become vertex positions and the source points below become
                // texture coordinates, so the texture sampled at each source point lands at its
                // destination.
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, texFloatBuffer)
                GLES20.glEnableVertexAttribArray(positionHandle)

                if (verByteBuffer == null || verByteBuffer!!.capacity() != mesh.size * 4) {
                    verByteBuffer = ByteBuffer.allocateDirect(4 * mesh.size)
                    val nativeOrder = ByteOrder.nativeOrder()
                    verByteBuffer!!.order(nativeOrder)
                    verFloatBuffer = verByteBuffer!!.asFloatBuffer()
                }
                verFloatBuffer!!.put(mesh)
                verFloatBuffer!!.position(0)
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, verFloatBuffer)
                GLES20.glEnableVertexAttribArray(texCoordHandle)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, faceNum * 3)
                disableDrawArray()
            } else {
                super.drawSub()
            }
        } else {
            super.drawSub()
        }
        // Runs on every path, so stale detection info never carries into the next frame.
        clearPoints()
    }


    override fun setMMCVInfo(info: MMCVInfo?) {
        if (info != null) {
            mvpLists.add(info)
        }
    }


    override fun resetSticker(sticker: Sticker) {

    }

    override fun clearPoints() {
        mvpLists.clear()
    }

    override fun cancelDraw() {}


    /**
     * Expects FilterWarpType.filterWarpVideoInfo or filterWarpMmcvInfo, and the group sets the
     * video-info type at construction.
     */
    fun setType(type: Int) {
        warpType = type
    }

    override fun setDetectParam(detectParam: FaceDetectFilter.FaceDetectParam) {

    }
}
