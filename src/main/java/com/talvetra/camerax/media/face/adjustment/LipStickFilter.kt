/*
 * Draws lipstick on faces whose gender value is 2. isDrawProgram decides whether to draw and, once
 * its inputs are set, reads the metadata in mLipStickDefaultDir for the lipstick image path.
 * adjustDrawProgram uploads the images as GL textures once and adds the single lipstick program
 * once per gender-2 face. programPassShaderValues maps each draw index back to its face, and
 * bindLipStickData passes that face's mouth state, lip and teeth points and four textures to the
 * program.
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
import com.talvetra.camerax.media.filter.program.LipStickProgram
import com.talvetra.foundation.util.GeometryUtils
import com.dorviria.mcamera.util.TextureHelper
import java.io.File

/**
 * 口红滤镜渲染.
 * Filter to rendering Lipstick.
 */
class LipStickFilter : BasicProgramFilter() {

    /**
     * adjustDrawProgram and programPassShaderValues dereference this with !!, so it must be set
     * before either is called.
     */
    var faceParameters: Collection<FaceParameter>? = null

    private var mLipStickTexture: Int = 0
    private var mToothTexture: Int = 0
    private var mLookupTexture: Int = 0

    private var mLipStickDefaultDir: String? = null
    private var mLipStickPath: String? = null

    private var faceLipStickInit = false
    private val mLipStickProgram = LipStickProgram()

    private var mToothPath: String? = ""
    private var mLookupPath: String? = ""

    init {
        addProgram(mLipStickProgram)
    }

    fun setLipStickDefaultDir(lipStickDefaultDir: String?) {
        this.mLipStickDefaultDir = lipStickDefaultDir
    }

    /**
     * Needs at least three names: the first becomes the lookup path and the third the tooth path,
     * while the second is unused. A null list leaves both paths unchanged.
     */
    fun setPath(resourceName: List<String>?) {
        if (resourceName == null) return
        mLookupPath = resourceName[0]
        mToothPath = resourceName[2]
    }

    /**
     * if no face,not rendering.
     */
    override fun isDrawProgram(): Boolean {
        // Returns true only when the lipstick path is set and some face has a gender other than 1.
        // For example, genders [1, 0] pass here, yet no face is 2, so the draw list ends up empty.
        return if (faceParameters == null || faceParameters!!.isEmpty() ||
            TextUtils.isEmpty(mLipStickDefaultDir) ||
            TextUtils.isEmpty(mToothPath) ||
            TextUtils.isEmpty(mLookupPath)) {
            false
        } else {
            initLipStick()
            !TextUtils.isEmpty(mLipStickPath) && !faceParameters!!.all { it.gender == 1 }
        }
    }

    private fun initLipStick() {
        if (faceLipStickInit) return
        val metaDataEntity = JsonUtils.readJsonFile(
            mLipStickDefaultDir + File.separator + MediaConstants.metadataFileName,
            MetaDataEntity::class.java
        )
        // The first resource name in the metadata names the lipstick image inside the directory.
        mLipStickPath = mLipStickDefaultDir + File.separator + metaDataEntity.resourceNames[0]
        faceLipStickInit = true
    }

    private fun faceParameterValid(faceParameter: FaceParameter): Boolean {
        return faceParameter.gender == 2
    }

    /**
     * Rebuilds the draw list with one lipstick program per valid face.
     */
    override fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        super.adjustDrawProgram(drawlist)
        initTexture()
        drawlist.clear()
        for (faceParameter in faceParameters!!) {
            if (faceParameterValid(faceParameter)) {
                drawlist.add(mLipStickProgram)
            }
        }
    }

    private fun initTexture() {
        // Each texture is created only while its id is 0; the lipstick image's width and height go
        // to the program along with its upload.
        if (!TextUtils.isEmpty(mLipStickPath) && mLipStickTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mLipStickPath)
            if (mLipStickTexture != 0) TextureHelper.loadDataToTexture(mLipStickTexture, frameInfo)
            else mLipStickTexture = TextureHelper.bitmapToTexture(frameInfo)
            mLipStickProgram.setDrawableData(frameInfo.width.toFloat(), frameInfo.height.toFloat())
        }

        if (!TextUtils.isEmpty(mLookupPath) && mToothTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mLookupPath)
            if (mToothTexture != 0) TextureHelper.loadDataToTexture(mToothTexture, frameInfo)
            else mToothTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
        if (!TextUtils.isEmpty(mToothPath) && mLookupTexture == 0) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, mToothPath)
            if (mLookupTexture != 0) TextureHelper.loadDataToTexture(mLookupTexture, frameInfo)
            else mLookupTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
    }

    private fun bindLipStickData(parameter: FaceParameter, program: LipStickProgram) {
        val face = parameter

        val landMark137 = face.landMark137!!

        // Each distance uses landmark index pairs whose second index is the first plus 137. The
        // mouth counts as open when its distance exceeds both baseDistance / 5.2 and 10: with
        // baseDistance 104 the bar is 20, so 25 is open and 15 is closed.
        val baseDistance = GeometryUtils.distance(landMark137[42], landMark137[179], landMark137[29], landMark137[166]).toDouble()
        val mouthDistance = GeometryUtils.distance(landMark137[60], landMark137[197], landMark137[52], landMark137[189]).toDouble()
        if (mouthDistance > baseDistance / 5.2 && mouthDistance > 10) {
            program.changeMouseOpen(1)//置1是张嘴.
        } else {
            program.changeMouseOpen(0)//0是闭嘴
        }
        // Lipstick strength is fixed rather than taken from the face or the metadata.
        program.setLipStickValue(0.07f)
        val lips = face.lip_with_chin137!!
        val teethes = face.teeth_with_chin137!!
        program.passShaderValues(
            arrayOf(lips[0], lips[1], lips[2], teethes[2]),
            arrayOf(texture_in, mToothTexture, mLipStickTexture, mLookupTexture)
        )
    }

    /**
     * Passes the valid face at the given index and the textures to the program.
     */
    override fun programPassShaderValues(program: BasicProgram,index: Int) {
        // Finds the index-th face with gender 2, matching the entries adjustDrawProgram added. For
        // genders [1, 2, 0, 2], index 1 skips the first 2 and returns the fourth face. If there
        // are too few such faces, the value stays null and !! throws.
        var faceParameter: FaceParameter? = null
        var validIndex = 0
        for (parameter in faceParameters!!) {
            if (faceParameterValid(parameter)) {
                if (index == validIndex) {
                    faceParameter = parameter
                    break
                }
                validIndex++
            }
        }
        bindLipStickData(faceParameter!!, program as LipStickProgram)
    }

    /**
     * destroy this filter release resource.
     */
    override fun destroy() {
        super.destroy()
        // Ids go back to 0 so a later initTexture reloads the images; faceLipStickInit is not
        // reset, so the lipstick path is kept.
        if (mLipStickTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLipStickTexture), 0)
            mLipStickTexture = 0
        }
        if (mToothTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mToothTexture), 0)
            mToothTexture = 0
        }
        if (mLookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLookupTexture), 0)
            mLookupTexture = 0
        }
    }
}
