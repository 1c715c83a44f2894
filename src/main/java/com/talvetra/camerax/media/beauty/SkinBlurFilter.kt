/*
 * Draws a Gaussian-blur shader pass over a region around detected faces. FaceTriangulation turns
 * the face landmarks set before a frame into vertex and texture coordinates, which are written
 * into direct buffers and drawn as one quad. The face list is emptied after each draw, so faces
 * must be supplied again for every frame. Frame size comes from setMMCVInfo, and the blur size
 * comes from the constructor or setBlurSize.
 */
package com.talvetra.camerax.media.beauty

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.FaceTriangulation
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.CXGaussianBlurFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt
import project.android.imageprocessing.b.q

class SkinBlurFilter(blurRadiusInPixels: Float) : q(), FaceDetectInterface {

    private val mMultiFace: MutableList<FaceParameter> = mutableListOf()
    private var mBlurSize = 0f
    var faceHeight = 0
    var faceWidth = 0

    private var mByteBufVer: ByteBuffer? = null
    private var mBufferVer: FloatBuffer? = null
    private var mByteBufTex: ByteBuffer? = null
    private var mBufferTex: FloatBuffer? = null


    /**
     * For example, a radius of 0.9 gives sqrt(7.66) ≈ 2.77, which floors to 2 and is already even,
     * so mBlurSize is 2; a negative radius leaves it at 0.
     */
    init {
        if (blurRadiusInPixels >= 0) {
            // radius where the Gaussian weight falls to 1/256, rounded up to an even number
            mBlurSize = floor(sqrt(-2.0 * (blurRadiusInPixels.toDouble().pow(2.0)) * ln(1.0 / 256 * sqrt((2 * PI) * (blurRadiusInPixels.toDouble().pow(2.0)))))).toInt()
                .toFloat()
            mBlurSize += mBlurSize % 2
        }
    }


    /**
     * The list is replaced, not appended to, so a null or empty collection leaves no faces and the
     * next draw skips the blur pass.
     */
    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        mMultiFace.clear()
        if (multiFace.isNullOrEmpty()) return
        mMultiFace.addAll(multiFace)
    }

    fun setBlurSize(blurSize: Float) {
        mBlurSize = blurSize
    }

    override fun drawSub() {
        GLES20.glUseProgram(programHandle)
        if (mMultiFace.isNotEmpty()) {
            val list = mutableListOf<FloatArray>()
            mMultiFace.forEach {
                // Every face must carry landMark104, because a null value throws a
                // NullPointerException here.
                list.add(it.landMark104!!)
            }
            val (verList, textList) = FaceTriangulation.instance.getFaceTriangulationBoundingBox(
                list.toTypedArray(),
                faceHeight,
                faceWidth
            )

            passShaderValues()

            // Both direct buffers are allocated once, sized by the first frame's coordinate
            // arrays, and reused on later frames.
            if (mByteBufVer == null) {
                mByteBufVer = ByteBuffer.allocateDirect(verList.size * 4)
                mByteBufVer!!.order(ByteOrder.nativeOrder())
            }

            if (mBufferVer == null) {
                mBufferVer = mByteBufVer!!.asFloatBuffer()
            }

            // The clear, put and flip calls rewind the buffer so that GL reads from position 0 up
            // to the count just written.
            mBufferVer!!.clear()
            mBufferVer!!.put(verList)
            mBufferVer!!.flip()
            GLES20.glVertexAttribPointer(
                positionHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                mBufferVer
            )

            GLES20.glEnableVertexAttribArray(positionHandle)


            if (mByteBufTex == null) {
                mByteBufTex = ByteBuffer.allocateDirect(textList.size * 4)
                mByteBufTex!!.order(ByteOrder.nativeOrder())
            }

            if (mBufferTex == null) {
                mBufferTex = mByteBufTex!!.asFloatBuffer()
            }

            mBufferTex!!.clear()
            mBufferTex!!.put(textList)
            mBufferTex!!.flip()

            GLES20.glVertexAttribPointer(
                texCoordHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                mBufferTex
            )
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            // Only the first four vertices are drawn, as a single triangle-strip quad, whatever
            // the number of faces.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        }

        mMultiFace.clear()
    }


    /**
     * Both shaders read mBlurSize when they are requested, so setBlurSize affects only shaders
     * built after it is called.
     */
    override fun getVertexShader(): String {
        return CXGaussianBlurFilter.getVertexShader(mBlurSize,mBlurSize)
    }

    override fun getFragmentShader(): String {
        return CXGaussianBlurFilter.getFragmentShader(mBlurSize,mBlurSize)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        if (info == null) {
            return
        }
        // rotated by 90 or 270 degrees: width and height swap
        if (info.restoreDegree % 90 == 0 && info.restoreDegree % 180 != 0) {
            faceHeight = info.height
            faceWidth = info.width
        } else {
            faceHeight = info.width
            faceWidth = info.height
        }
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }
}
