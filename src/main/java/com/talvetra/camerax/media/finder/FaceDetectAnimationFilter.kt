/*
 * Plays an image-sequence animation blended over each detected face, starting from when that face
 * was detected and stopping once its time is up. setMMCVInfo must be given the current frame info
 * before drawing: it sets the scale ratios, and drawing returns early while that info is null. For
 * each face that is not yet finished, drawSub calls drawFaceDetectBlend, which picks a frame image
 * by elapsed time, uploads it into maskTexture, triangulates the face landmarks and hands the
 * scaled coordinates to FaceBlendProgram. Finished userIds collect in one list, and once every
 * current face is in it the listener hears that all animations are complete.
 */
package com.talvetra.camerax.media.finder

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.FaceTriangulation
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.basic.CapturingFilter
import com.talvetra.camerax.media.filter.program.FaceBlendProgram
import com.dorviria.mcamera.util.TextureHelper
import java.io.File

class FaceDetectAnimationFilter : BasicProgramFilter(), FaceDetectInterface, CapturingFilter {

    private var listener: IFaceDetectAnimationListener? = null
    /**
     * Holds userIds whose animation has ended; nothing here removes entries, so a userId stays
     * finished for the life of the filter.
     */
    private val faceDetectAnimCompleteList = ArrayList<String>()

    var faceDetectAnimDir: String? = null
    /**
     * Absolute paths of the animation frames, filled on first use from faceDetectAnimDir.
     */
    var imgs: List<String>? = null
    private var mmcvInfo: MMCVInfo? = null

    /**
     * Output buffer passed back into getFaceTriangulation so it can be reused; only entries 0 and
     * 1 are read.
     */
    var arrays: Array<FloatArray>? = null
    var warpPointLandmark: FloatArray? = null
    var realWidth = 0
    var realHeight = 0
    var widthRatio = 0f
    var heightRatio = 0f
    var vertexCoords: FloatArray? = null
    var textureCoords: FloatArray? = null
    /**
     * GL texture name of the current animation frame, with 0 meaning none exists yet; all faces
     * share this one texture, which is reloaded before each face is drawn.
     */
    var maskTexture = 0
    private var faceParameters: Collection<FaceParameter>? = null


    /**
     * Although lazy, it is created during construction, because init registers it.
     */
    val faceDetectBlendProgram by lazy {
        FaceBlendProgram()
    }

    init {
        addProgram(faceDetectBlendProgram)
    }

    override var isCapturing: Boolean = false


    internal fun setListener(listener: IFaceDetectAnimationListener) {
        this.listener = listener
    }

    /**
     * Example: a 1280x720 frame with restoreDegree 90 passes both tests (90 % 90 == 0, 90 % 180 ==
     * 90), so realWidth becomes 720 and realHeight 1280; restoreDegree 0 or 180 keeps the sizes as
     * they are.
     */
    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        this.mmcvInfo = mmcvInfo
        // a frame rotated by 90 or 270 degrees has its width and height swapped
        if (mmcvInfo!!.restoreDegree % 90 == 0 && mmcvInfo!!.restoreDegree % 180 != 0) {
            realHeight = mmcvInfo!!.width
            realWidth = mmcvInfo!!.height
        } else {
            realHeight = mmcvInfo!!.height
            realWidth = mmcvInfo!!.width
        }
        // Converting to float first stops integer division from truncating ratios such as 720 /
        // 360.
        widthRatio = (realWidth).toFloat() / width
        heightRatio = (realHeight).toFloat() / height
    }

    override fun drawSub() {
        super.drawSub()
        faceParameters = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        faceParameters?.let {
            // Nothing is drawn while capturing, while recording, or when there are no face
            // parameters.
            if (it.isNotEmpty() && !isCapturing && !StateManager.Recorder.instance.isRecording) {
                // Every face is finished when each one's userId has an entry.
                if (it.all { p -> faceDetectAnimCompleteList.contains(p.userId) }) {
                    listener?.onAllAnimationComplete()
                } else {
                    for (i in 0 until it.size) {
                        drawFaceDetectBlend(it.elementAt(i), i)
                    }
                }

            }
        }
    }


    private fun drawFaceDetectBlend(
        parameter: FaceParameter,
        i: Int
    ) {
        mmcvInfo ?: return
        mmcvInfo!!.videoInfo ?: return
        if (faceDetectAnimCompleteList.contains(parameter.userId)) return
        val currentTime = System.currentTimeMillis()
        // Elapsed time is measured from the face's createTime; a createTime in the future gives a
        // negative value and also counts as finished.
        if (currentTime - parameter.createTime > MediaConstants.faceDetectDuration || currentTime - parameter.createTime < 0) {
            faceDetectAnimCompleteList.add(parameter.userId)
            listener?.onSingleAnimationComplete(parameter)
            return
        } else {
            // Outside photo re-edit, only a face from the application's first detection is drawn;
            // skipped faces are not marked finished, so they are checked again every frame until
            // their time runs out.
            if (!StateManager.Recorder.instance.photoReedit && !parameter.isApplicationFirstDetect) return
            if (!TextUtils.isEmpty(faceDetectAnimDir) && FileUtil.exist(faceDetectAnimDir) && File(
                    faceDetectAnimDir
                ).isDirectory
            ) {
                // The frame list is read from the directory once and reused; hidden files are
                // dropped and the rest are ordered by file name.
                if (imgs == null || imgs!!.isEmpty()) {
                    val files = File(faceDetectAnimDir).listFiles()
                    imgs = files!!.filter { !it.isHidden }.sortedBy { it.name }.map { it.absolutePath }
                    if (imgs == null || imgs!!.isEmpty()) return
                }
                if (StateManager.Recorder.instance.photoReedit && i == 0) {
                    loadTexture(parameter)
                } else {
                    loadTexture(parameter)
                }
                faceDetectBlendProgram.setIntensity(1f)
                faceDetectBlendProgram.setDrawMode(4)
                // Converts the 137 warp landmarks to points using the preview size, writing into
                // the previous buffer when one exists.
                warpPointLandmark =
                    FaceTriangulation.getInstance()
                        .landMarkToPoint(
                            parameter.warpLandmark137!!,
                            parameter.previewWidth,
                            parameter.previewHeight,
                            warpPointLandmark
                        )
                arrays =
                    FaceTriangulation.getInstance()
                        .getFaceTriangulation(
                            warpPointLandmark!!,
                            FaceTriangulation.FACE_TRIANGULATION_137,
                            arrays
                        )

                // These buffers are sized from the first triangulation and then reused, so later
                // triangulations must have the same length or the writes below run past the end.
                if (textureCoords == null) {
                    textureCoords = FloatArray(arrays!![0].size)
                }
                // Even indices hold x and odd indices hold y, so each one is scaled by its own
                // axis ratio.
                arrays!![0].forEachIndexed { index, fl ->
                    textureCoords!![index] = if (index % 2 == 0) {
                        toVertexX(fl)
                    } else {
                        toVertexY(fl)
                    }
                }
                if (vertexCoords == null) {
                    vertexCoords = FloatArray(arrays!![1].size)
                }
                arrays!![1].forEachIndexed { index, fl ->
                    vertexCoords!![index] = if (index % 2 == 0) {
                        toTextureX(fl)
                    } else {
                        toTextureY(fl)
                    }
                }
                // The second texture is the current animation frame, which loadTexture has just
                // uploaded.
                faceDetectBlendProgram.setShaderValues(
                    arrayOf(
                        textureCoords!!,
                        vertexCoords!!,
                        parameter.faceArray137!![2]!!
                    ), arrayOf(texture_in, maskTexture)
                )
                faceDetectBlendProgram.draw()
            }
        }
    }

    private fun toVertexX(x: Float): Float {
        return (x) * widthRatio
    }

    private fun toVertexY(y: Float): Float {
        return (y) * heightRatio
    }

    // scales around the center of the texture
    private fun toTextureX(x: Float): Float {
        // Example: with widthRatio 2, x = 0.5 stays 0.5, x = 0 becomes -0.5 and x = 1 becomes 1.5.
        return (x * widthRatio) - ((widthRatio - 1) / 2)
    }

    private fun toTextureY(y: Float): Float {
        return (y * heightRatio) - ((heightRatio - 1) / 2)
    }


    /**
     * Left empty because drawFaceDetectBlend sets the blend program's values directly.
     */
    override fun programPassShaderValues(program: BasicProgram, index: Int) {

    }

    override fun isDrawProgram(): Boolean {
        return false
    }

    internal fun getTextureUrl(
        time: Long,
        faceParameter: com.talvetra.camerax.media.entity.FaceParameter,
        duration: Int = MediaConstants.faceDetectDuration
    ): String {
        // Maps elapsed time onto the frame list. Example: 1500 ms elapsed, a duration of 3000 and
        // 10 frames give 1500 / 3000 * 10 = 5, so imgs[5]; the modulo makes the sequence repeat
        // once a full duration has passed.
        val realIndex = ((time - faceParameter.createTime).toFloat() % duration.toFloat() / duration.toFloat() * imgs!!.size).toInt()
        return imgs!![realIndex]
    }

    internal fun loadTexture(faceParameter: com.talvetra.camerax.media.entity.FaceParameter) {
        val currentPath = getTextureUrl(System.currentTimeMillis(), faceParameter)
        val lastInfo = MMFrameInfo()
        ImageUtils.decodeMMCVImage(lastInfo, currentPath)
        // The first call creates a texture from the decoded frame; later calls upload new pixels
        // into the same texture name.
        maskTexture = if (maskTexture == 0) {
            TextureHelper.bitmapToTexture(lastInfo)
        } else {
            TextureHelper.loadDataToTexture(maskTexture, lastInfo)
        }
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            val textures = intArrayOf(maskTexture)
            GLES20.glDeleteTextures(1, textures, 0)
            // Resetting to 0 keeps a second destroy from deleting the texture again, and lets a
            // later loadTexture create a fresh one.
            maskTexture = 0
        }
    }
}
