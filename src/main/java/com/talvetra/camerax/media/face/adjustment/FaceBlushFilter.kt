/*
 * Draws a blush effect over each detected face. adjustDrawProgram first reads the metadata in
 * mFaceBlushDir once to get the lookup image path and the color. It then uploads the blush and
 * lookup images as GL textures once, and puts the single blush program into the draw list once per
 * face. programPassShaderValues then gives that program the landmarks of the face at the draw
 * index, plus the input, lookup and blush textures. destroy deletes the textures.
 */
package com.talvetra.camerax.media.face.adjustment

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MetaDataEntity
import com.talvetra.camerax.media.filter.program.DefaultFaceBlushProgram
import com.dorviria.mcamera.util.TextureHelper
import java.io.File

/**
 * 面部腮红滤镜
 * Filter to adjust the blush.
 */
class FaceBlushFilter : BasicProgramFilter() {

    var faceParameters: Collection<FaceParameter>? = null
    private var mFaceBlushPath: String? = null
    var mLookupPath: String? = null
    private var mFaceBlushDir: String? = null

    /**
     * GL texture ids; 0 means not loaded, which initTexture checks before uploading.
     */
    var mFaceBlushTexture = 0
    var mLookupTexture = 0
    /**
     * While this is true the metadata is not reread, so later changes to mFaceBlushDir are
     * ignored.
     */
    var faceBlushInit = false
    private var color: FloatArray? = null

    private val blushProgram: DefaultFaceBlushProgram by lazy { DefaultFaceBlushProgram() }

    val blushProgram2: DefaultFaceBlushProgram
        get() = blushProgram

    init {
        blushProgram.setDrawMode(4)
        addProgram(blushProgram)
    }

    val color2: FloatArray?
        get() = color

    fun setColor(color: FloatArray?) {
        this.color = color
    }

    fun setMFaceBlushPath(mFaceBlushPath: String?) {
        this.mFaceBlushPath = mFaceBlushPath
    }

    fun setMFaceBlushDir(blushDir: String?) {
        this.mFaceBlushDir = blushDir
    }

    /**
     * Rebuilds the draw list with one blush program per face.
     */
    override fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        super.adjustDrawProgram(drawlist)
        drawlist.clear()
        // With no faces or no resource locations the draw list stays empty and nothing is drawn.
        if (faceParameters == null || TextUtils.isEmpty(mFaceBlushPath) || TextUtils.isEmpty(mFaceBlushDir)) {
            return
        }
        initFaceBlush()
        initTexture()
        // The same program is added once per face; with two faces it appears twice, and the draw
        // index 0 or 1 picks the face.
        var i = 0
        val len = faceParameters!!.size
        while (i < len) {
            drawlist.add(this.blushProgram2)
            i++
        }
    }

    private fun initFaceBlush() {

        if (faceBlushInit) return
        val metaDataEntity = JsonUtils.readJsonFile(
            mFaceBlushDir + File.separator + MediaConstants.metadataFileName,
            MetaDataEntity::class.java
        )
        mLookupPath =
            mFaceBlushDir + File.separator + metaDataEntity.resourceNames[0]
        color = metaDataEntity.parameters.color.toFloatArray()
        blushProgram2.color = color!!
        // Intensity is fixed here rather than read from the metadata.
        blushProgram2.intensity = 0.2f
        faceBlushInit = true
    }

    private fun initTexture() {
        // A texture is loaded only while its id is 0, so a new path takes effect only after
        // destroy clears the id.
        if (!TextUtils.isEmpty(mFaceBlushPath) && mFaceBlushTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mFaceBlushPath)
            mFaceBlushTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
        if (!TextUtils.isEmpty(mLookupPath) && mLookupTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mLookupPath)
            mLookupTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
    }

    /**
     * Passes the face at the given index and the textures to the program.
     */
    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        if (faceParameters == null) return
        // The index counts positions in the collection's iteration order.
        val parameter = faceParameters!!.elementAt(index)
        (program as DefaultFaceBlushProgram).passShaderValues(
            parameter.faceArray137,
            arrayOf(texture_in, mLookupTexture, mFaceBlushTexture)
        )
    }

    /**
     * destroy this filter release resource.
     */
    override fun destroy() {
        super.destroy()
        // Zeroing the id lets a later initTexture reload the image instead of using a deleted
        // texture.
        if (mFaceBlushTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mFaceBlushTexture), 0)
            mFaceBlushTexture = 0
        }
        if (mLookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLookupTexture), 0)
            mLookupTexture = 0
        }
    }

}
