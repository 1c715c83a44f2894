/*
 * Draws a lip-colour makeup pass through one LipsProgram. It feeds the program the lip data from
 * faceParameter and three textures: the glow mask filter's output, a lip image decoded from
 * lipsPath, and the incoming frame. changeImage only records a new path, and the next
 * newTextureReady decodes it into imgTexture before passing the frame on to the base class.
 * isDrawProgram gates the pass on the makeup layer stored under key, and destroy frees the image
 * texture.
 */
package com.talvetra.camerax.media.filter.makeup

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.LipsProgram
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * <p>
 *     唇彩滤镜
 */
class LipsFilter : BasicProgramFilter() {

    private val lipsProgram : LipsProgram = LipsProgram()
    var faceParameter: FaceParameter? = null
    var glowMaskFilter: BasicFilter? = null
    var imgTexture: Int = 0
    var lipsPath: String? = null
    var changeSet: Boolean = false
    /**
     * Makeup layer whose value must be above zero for isDrawProgram to return true; it defaults to
     * the lips key from MakeupConfig2.
     */
    var key : String = MakeupConfig2.MakeupLayerKeys.lipsKey()

    init {
        this.addProgram(lipsProgram)
    }

    /**
     * Only stores the path and raises changeSet; the image is decoded on the next newTextureReady,
     * not here.
     */
    fun changeImage(url: String) {
            lipsPath = url
            changeSet = true
    }

    override fun isDrawProgram(): Boolean {

        faceParameter?.run {
            if(makeUp.layers.containsKey(key) && makeUp.layers[key]!!.value > 0){
               return true
            }
        }
        return false
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        val lips = faceParameter!!.lips
        // faceParameter and glowMaskFilter must be set before drawing, or the !! throws;
        // LipsProgram receives the textures in the order glow mask, lip image, input frame.
        this.lipsProgram.passShaderValues(lips, arrayOf(glowMaskFilter!!.textOutID, imgTexture, texture_in))
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loads when no texture exists yet or after changeImage; with an empty path nothing loads,
        // imgTexture stays as it was, and changeSet stays raised until a path arrives.
        if (imgTexture == 0 || changeSet) {
            if (!TextUtils.isEmpty(lipsPath)){
                val frameInfo = MMFrameInfo()
                ImageUtils.decodeMMCVImage(frameInfo, lipsPath)
                // An existing texture id is refilled rather than a new one created, so repeated
                // image changes reuse one GL texture.
                if (imgTexture != 0){
                    TextureHelper.loadDataToTexture(imgTexture, frameInfo)
                }else{
                    imgTexture = TextureHelper.bitmapToTexture(frameInfo)
                }
                changeSet = false
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if(imgTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(imgTexture), 0)
            // Zeroing lets newTextureReady create a fresh texture if frames arrive again, and
            // stops a second destroy from deleting the same id twice.
            imgTexture = 0
        }
    }
}
