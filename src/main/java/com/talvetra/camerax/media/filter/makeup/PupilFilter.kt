/*
 * Applies a coloured-lens effect to both eyes with two PupilProgram passes, one per eye, each
 * drawing a small square around an eye centre taken from faceParameter.landMark137. Each pass
 * receives the input frame, a lookup texture decoded from the path given to changeImage, the
 * output of the pupilValue renderer and a pupil texture decoded from the first resource path.
 * newTextureReady loads the resource path list once before handing frames to the base class.
 * programPassShaderValues then loads any pending textures and builds the square for whichever
 * program is being drawn. destroy deletes both textures.
 */
package com.talvetra.camerax.media.filter.makeup

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.PupilProgram
import com.talvetra.foundation.util.PointUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * <p>
 *     美瞳滤镜
 */
class PupilFilter : BasicProgramFilter() {

    /**
     * GL texture ids, where 0 means not created yet; initTexture checks this value and destroy
     * restores it.
     */
    private var mLookupTexture: Int = 0
    private var mPupilTexture: Int = 0
    private var mLookupPath: String = ""
    private var mPupilPath: String = ""
    /**
     * Resource paths loaded in newTextureReady; only the first entry is used, as the pupil image
     * path.
     */
    private var mPaths: List<String>? = null
    private val  mLeftPupilProgram = PupilProgram()
    private val  mRightPupilProgram  = PupilProgram()
    var faceParameter: FaceParameter? = null
    var eyeBlurFilter: GLTextureOutputRenderer? = null
    var pupilValue: GLTextureOutputRenderer? = null
    /**
     * Set by changeImage so that initTexture decodes the lookup image again even when a texture
     * already exists.
     */
    private var changeLookup: Boolean = false
    val key :String = MakeupConfig2.MakeupLayerKeys.pupilKey()
    /**
     * Passed as the third coordinate array to the left-eye program, with one (u, v) pair for each
     * of the four corners in drawing order.
     */
    var textureCoordinateLeft : FloatArray  = floatArrayOf(
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    )
    /**
     * Same corners as the left array but with the second and third pairs swapped; this array goes
     * to the right-eye program.
     */
    var textureCoordinateRight : FloatArray  = floatArrayOf(
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    )

    init {
        mLeftPupilProgram.setDrawMode(5)
        mRightPupilProgram.setDrawMode(5)
        // Both programs are registered here, and programPassShaderValues tells them apart by
        // identity.
        addProgram(mLeftPupilProgram)
        addProgram(mRightPupilProgram)
    }

    override fun destroy() {
        super.destroy()
        if (mLookupTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(mLookupTexture), 0)
            mLookupTexture = 0
        }

        if (mPupilTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(mPupilTexture), 0)
            mPupilTexture = 0
        }
    }

    fun changeImage(path : String) {
            mLookupPath = path
            // The pupil path comes from the list loaded in newTextureReady; if this runs before
            // the first frame, mPaths is still null and the pupil path is set empty.
            mPupilPath = if (mPaths != null && mPaths!!.isNotEmpty()) mPaths!![0] else ""
            changeLookup = true
    }

    /**
     * Both eyes share one value.
     */
    fun changePupilValue(value: Float) {
        mLeftPupilProgram.setPupilValue(value)
        mRightPupilProgram.setPupilValue(value)
    }

    override fun isDrawProgram(): Boolean {
        faceParameter?.run {
            // The effect is drawn only when the layer for key exists, is non-null and has a value
            // above zero.
            return if(!makeUp.layers.containsKey(key)){
                false
            }else if(makeUp.layers[key] == null || makeUp.layers[key]!!.value <= 0) false else true
        }
        return false
    }

    private fun drawLeftEye(){
        mLeftPupilProgram.setEyeClosed(false)
        mLeftPupilProgram.setLeftEye(true)
        // Without landmarks the method returns before passing any values, so this eye gets no
        // coordinates for the frame.
        val fp = faceParameter!!.landMark137 ?: return

        // Each point's y is read 137 slots after its x in the flat landmark array. The box
        // half-size is the distance between two eye landmarks divided by 3.6, so a distance of 36
        // px gives a 20 × 20 px box centred on the eye.
        val eyeCenterPointF = PointF(fp[87], fp[224])
        val a = PointF(fp[96], fp[233])
        val b = PointF(fp[88], fp[225])
        val dis = PointUtils.distance(a, b)
        val eyeSize = dis / 3.6f

        val rightTop = PointF(eyeCenterPointF.x + eyeSize, eyeCenterPointF.y + eyeSize)
        val leftTop = PointF(eyeCenterPointF.x - eyeSize, eyeCenterPointF.y + eyeSize)
        val leftBottom =PointF(eyeCenterPointF.x - eyeSize, eyeCenterPointF.y - eyeSize)
        val rightBottom = PointF(eyeCenterPointF.x + eyeSize, eyeCenterPointF.y - eyeSize)
        // 眼部方框的顶点坐标（归一化到 -1..1）
        val arrayVertexCoordinate = FloatArray(8)
        // Converts pixels to clip space with y flipped: on a 720 × 1280 frame, x = 360 gives
        // 360/720·2−1 = 0 and y = 0 gives 1 − 0 = 1, the top edge.
        arrayVertexCoordinate[0] = (leftBottom.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[1] = (1.0 - leftBottom.y / height * 2).toFloat()
        arrayVertexCoordinate[2] = (leftTop.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[3] = (1.0 - leftTop.y / height * 2).toFloat()
        arrayVertexCoordinate[4] = (rightBottom.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[5] = (1.0 - rightBottom.y / height * 2).toFloat()
        arrayVertexCoordinate[6] = (rightTop.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[7] = (1.0 - rightTop.y / height * 2).toFloat()
        // Same corners in 0..1 texture space, again with y flipped, listed in the same order as
        // the vertices so that the pairs match one to one; x = 360 on width 720 gives 0.5.
        val arrayTextureCoordinate = floatArrayOf(
                (leftBottom.x / width).toFloat(), (1.0 - leftBottom.y / height).toFloat(),
                (leftTop.x / width).toFloat(), (1.0 - leftTop.y / height).toFloat(),
                (rightBottom.x / width).toFloat(), (1.0 - rightBottom.y / height).toFloat(),
                (rightTop.x / width).toFloat(), (1.0 - rightTop.y / height).toFloat())

        // Texture order is input frame, lookup, pupilValue output, pupil image; pupilValue must be
        // set, or the !! throws.
        mLeftPupilProgram.passShaderValues(arrayOf(arrayVertexCoordinate, arrayTextureCoordinate, textureCoordinateLeft),
                arrayOf(texture_in, mLookupTexture, pupilValue!!.textOutID, mPupilTexture))
    }

    /**
     * Mirrors drawLeftEye, using the right eye's landmark indices and textureCoordinateRight.
     */
    private fun drawRightEye(){
        mRightPupilProgram.setEyeClosed(false)
        mRightPupilProgram.setLeftEye(false)
        val fp = faceParameter!!.landMark137 ?: return

        val eyeCenterPointF = PointF(fp[104], fp[241])
        val a = PointF(fp[105], fp[242])
        val b = PointF(fp[113], fp[250])
        val dis = PointUtils.distance(a, b)
        val eyeSize = dis / 3.6f

        val rightTop = PointF(eyeCenterPointF.x + eyeSize, eyeCenterPointF.y + eyeSize)
        val leftTop = PointF(eyeCenterPointF.x - eyeSize, eyeCenterPointF.y + eyeSize)
        val leftBottom =PointF(eyeCenterPointF.x - eyeSize, eyeCenterPointF.y - eyeSize)
        val rightBottom = PointF(eyeCenterPointF.x + eyeSize, eyeCenterPointF.y - eyeSize)
        // 眼部方框的顶点坐标（归一化到 -1..1）
        val arrayVertexCoordinate = FloatArray(8)
        arrayVertexCoordinate[0] = (leftBottom.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[1] = (1.0 - leftBottom.y / height * 2).toFloat()
        arrayVertexCoordinate[2] = (leftTop.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[3] = (1.0 - leftTop.y / height * 2).toFloat()
        arrayVertexCoordinate[4] = (rightBottom.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[5] = (1.0 - rightBottom.y / height * 2).toFloat()
        arrayVertexCoordinate[6] = (rightTop.x / width * 2 - 1).toFloat()
        arrayVertexCoordinate[7] = (1.0 - rightTop.y / height * 2).toFloat()
        val arrayTextureCoordinate = floatArrayOf(
                (leftBottom.x / width).toFloat(), (1.0 - leftBottom.y / height).toFloat(),
                (leftTop.x / width).toFloat(), (1.0 - leftTop.y / height).toFloat(),
                (rightBottom.x / width).toFloat(), (1.0 - rightBottom.y / height).toFloat(),
                (rightTop.x / width).toFloat(), (1.0 - rightTop.y / height).toFloat())

        mRightPupilProgram.passShaderValues(arrayOf(arrayVertexCoordinate, arrayTextureCoordinate, textureCoordinateRight),
                arrayOf(texture_in, mLookupTexture, pupilValue!!.textOutID, mPupilTexture))
    }

    private fun initTexture(){
        // Decodes when a path is set and either no texture exists yet or changeImage flagged a
        // change; the decoded size is also handed to both programs through setDrawable.
        if (!TextUtils.isEmpty(mLookupPath) && (mLookupTexture == 0 || changeLookup)) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mLookupPath)
            // Refills the existing id instead of allocating a new texture.
            if (mLookupTexture != 0) TextureHelper.loadDataToTexture(mLookupTexture, frameInfo)
            else mLookupTexture = TextureHelper.bitmapToTexture(frameInfo)

            mLeftPupilProgram.setDrawable(frameInfo.width.toFloat(), frameInfo.height.toFloat())
            mRightPupilProgram.setDrawable(frameInfo.width.toFloat(), frameInfo.height.toFloat())
        }

        // The pupil image is loaded only while no pupil texture exists, so a later change of
        // mPupilPath does not replace a texture that is already loaded.
        if (mPupilTexture == 0 && !TextUtils.isEmpty(mPupilPath) ) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mPupilPath)
            if (mPupilTexture != 0) TextureHelper.loadDataToTexture(mPupilTexture, frameInfo)
            else  mPupilTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {

        // Runs on every program pass, so the textures are ready before either eye's values are
        // built.
        initTexture()

        // Any program other than these two receives no values.
        if (program == mLeftPupilProgram) {
            drawLeftEye()
        } else if (program == mRightPupilProgram) {
           drawRightEye()
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The resource list is loaded once, on the first frame, and kept for later changeImage
        // calls.
        if (mPaths == null) mPaths = FilterResourceLoadHelper.loadPupilResource()
        super.newTextureReady(texture, source, newData)
    }

}
