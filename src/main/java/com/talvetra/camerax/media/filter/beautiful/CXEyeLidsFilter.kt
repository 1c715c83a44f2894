/*
 * Draws an eyelid makeup overlay on each frame: after the base pass, each face gets a blend of the
 * input texture with a mask, placed by that face's 137-point landmarks and scaled by its eye_lids
 * level. The makeup resource is loaded from newTextureReady whenever it is missing or incomplete.
 * The mask is decoded from the resource's first listed file, uploaded once and then reused. Faces
 * must be set through setFaceParameter, or only the base pass runs.
 */
package com.talvetra.camerax.media.filter.beautiful

import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.camerax.media.filter.program.FaceBlendProgram
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class CXEyeLidsFilter : BasicFilter() {
    private var faceParameters: Collection<FaceParameter>? = null
    private val mEyeLidsProgram = FaceBlendProgram()
    /**
     * Zero means the mask has not been uploaded yet, which triggers the upload in drawEyeLids.
     */
    private var mMaskTexture = 0

    private var resource: MakeupLayer? = null

    override fun drawSub() {
        super.drawSub()
        drawEyeLids()
    }

    private fun drawEyeLids() {
        if (faceParameters.isNullOrEmpty()) return
        val res = resource ?: return
        if (TextUtils.isEmpty(res.path)) return
        val metaData = res.metaData ?: return
        val resourceNames = metaData.resourceNames
        if (resourceNames.isNullOrEmpty()) return
        if (mMaskTexture == 0) {
            val mr = MMFrameInfo()
            // The resource path is joined to the file name with no separator added.
            ImageUtils.decodeMMCVImage(mr, res.path + resourceNames[0])
            mMaskTexture = TextureHelper.bitmapToTexture(mr)
        }

        // One draw per face. The metadata must carry non-null parameters and a blend mode, or the
        // !! calls throw.
        faceParameters!!.forEach {
            mEyeLidsProgram.setEyeLids(it.xCameraWarpLevelParams.eye_lids)
            mEyeLidsProgram.setBlendMode(metaData.parameters!!.blendMode!!)
            mEyeLidsProgram.passShaderValues(it.faceArray137, arrayOf(texture_in, mMaskTexture))
            mEyeLidsProgram.draw()
        }
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        faceParameters = multiFace
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        val res = resource
        val metaData = res?.metaData
        val resourceNames = metaData?.resourceNames

        // Runs before the base call so a usable resource is in place for this frame; if the loader
        // returns an incomplete resource, loading is tried again on the next frame.
        if (res == null || TextUtils.isEmpty(res.path) || resourceNames.isNullOrEmpty()) {
            resource = FilterResourceLoadHelper.loadEyeLidsResource()
        }
        super.newTextureReady(texture, source, newData)
    }
}
