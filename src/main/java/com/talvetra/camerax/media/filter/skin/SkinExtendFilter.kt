/*
 * Runs a full-frame skin smoothing and sharpening shader over three inputs, then draws one extra
 * program per detected face. The face collection sets the global blur strength uploaded in
 * passShaderValues and also drives the per-face loop in drawSub. newTextureReady gives the
 * per-face programs the source size and decodes the optional mask texture. Both must happen before
 * drawSub uses them. With a type other than STEP_FIRST, the full-frame shader outputs input 0
 * unchanged, and the per-face loop uses the mask program instead of the plain one.
 */
package com.talvetra.camerax.media.filter.skin

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.program.SkinExtendProgram
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.MultiInputFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import kotlin.math.min

class SkinExtendFilter : MultiInputFilter {

    /**
     * STEP_FIRST turns on full-frame smoothing and the plain per-face program. Any other value
     * passes input 0 through and uses the mask program.
     */
    var type: Int = STEP_FIRST
    /**
     * Uniform locations looked up in initShaderHandles. glGetUniformLocation returns -1 for a name
     * the linked shader lacks, and GL ignores uploads to location -1.
     */
    var handlerBlurAlpha: Int = 0
    var handlerWidthOffset: Int = 0
    var handlerHeightOffset: Int = 0
    var handlerSharpen: Int = 0
    var handlerFirst: Int = 0
    /**
     * Recomputed on every passShaderValues call, so a value set here from outside is overwritten
     * before upload.
     */
    var blurAlpha: Float = 1f
    var widthOffset: Float = 0f
    var heightOffset: Float = 0f
    /**
     * Uploaded unchanged. In the shader it is the mix weight between the smoothed color and its
     * sharpened version, so 0 turns sharpening off and 1 applies it fully.
     */
    var sharpen: Float = 0.7f
    /**
     * Zero means no mask is loaded. newTextureReady decodes maskPath into it once, and destroy
     * deletes it and resets it to zero.
     */
    var maskTexture = 0
    var maskPath: String? = null

    /**
     * Created on first access. Both newTextureReady and destroy access it, so each program exists
     * once either of them runs.
     */
    val skinExtendProgram: SkinExtendProgram by lazy { PlainSkinProgramProvider.createProgram() }
    val skinExtendProgramMask: SkinExtendProgram by lazy { ExtendSkinProgramProvider.createProgram() }

    /**
     * Faces for the current frame. Null or empty skips the per-face pass in drawSub and makes the
     * uploaded blur strength zero.
     */
    var listFaces: Collection<FaceParameter>? = null

    /**
     * Three inputs, matching inputImageTexture0 to inputImageTexture2 in the fragment shader.
     */
    constructor(type: Int) : super(3) {
        this.type = type
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        handlerBlurAlpha = GLES20.glGetUniformLocation(programHandle, UNIFORM_BLUR_ALPHA)
        handlerWidthOffset = GLES20.glGetUniformLocation(programHandle, UNIFORM_WIDTH_OFFSET)
        handlerHeightOffset = GLES20.glGetUniformLocation(programHandle, UNIFORM_HEIGHT_OFFSET)
        handlerSharpen = GLES20.glGetUniformLocation(programHandle, UNIFORM_SHARPEN)
        handlerFirst = GLES20.glGetUniformLocation(programHandle, UNIFORM_FIRST)
    }

    // Largest skin smoothing level among the detected faces
    private fun getFullAmount(): Float {
        if (listFaces == null) {
            return 0f
        }
        // Starting at zero means an empty collection, or faces whose skin_smooth values are all
        // zero or negative, also give 0. For levels 0.2 and 0.5 the loop returns 0.5.
        var skinSmooth = 0f
        val size = listFaces!!.size
        for (i in 0 until size) {
            if (listFaces!!.elementAt(i).xCameraWarpLevelParams.skin_smooth > skinSmooth) skinSmooth = listFaces!!.elementAt(i).xCameraWarpLevelParams.skin_smooth
        }
        return skinSmooth
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Caps the strongest face level at 0.3. Levels 0.2 and 0.5 give min(0.5, 0.3) = 0.3, and a
        // frame without faces gives 0.
        blurAlpha = if (type == STEP_FIRST) {
            min(getFullAmount(), 0.3f)
        } else {
            0f
        }
        // One-texel steps for the shader's 3x3 neighbourhood. A 540-pixel-wide output gives about
        // 0.00185.
        widthOffset = 1f / width
        heightOffset = 1f / height
        // Sent as a GLSL int. The value 0 makes the shader return input 0 before it samples inputs
        // 1 and 2.
        GLES20.glUniform1i(handlerFirst, if (type == STEP_FIRST) 1 else 0)
        GLES20.glUniform1f(handlerSharpen, sharpen)
        GLES20.glUniform1f(handlerBlurAlpha, blurAlpha)
        GLES20.glUniform1f(handlerWidthOffset, widthOffset)
        GLES20.glUniform1f(handlerHeightOffset, heightOffset)
    }


    override fun drawSub() {
        super.drawSub()
        // Runs after the full-frame pass, so with no faces only that pass is drawn.
        if (listFaces == null || listFaces!!.isEmpty()) return
        if (type == STEP_FIRST) {
            val size = listFaces!!.size
            for (i in 0 until size) {
                val face = listFaces!!.elementAt(i)
                // Each face gets the three input textures. The first component of blurAlpha
                // carries the face's own skin_smooth level, not the capped value uploaded in
                // passShaderValues.
                val textures = arrayOf(texture_in, texture[0], texture[1])
                skinExtendProgram.widthOffset = widthOffset
                skinExtendProgram.heightOffset = heightOffset
                skinExtendProgram.blurAlpha = floatArrayOf(face.xCameraWarpLevelParams.skin_smooth, 0.0F, 0.0F)
                skinExtendProgram.passShaderValues(face.faceArray137, textures)
                skinExtendProgram.draw()
            }
        } else {
            val size = listFaces!!.size
            for (i in 0 until size) {
                val face = listFaces!!.elementAt(i)
                // Adds maskTexture as a fourth texture; it is still 0 when maskPath is empty. The
                // eye-area and nasolabial amounts go in the first two components of blurAlpha.
                val textures = arrayOf(texture_in, texture[0], texture[1], maskTexture)
                skinExtendProgramMask.widthOffset = widthOffset
                skinExtendProgramMask.heightOffset = heightOffset
                skinExtendProgramMask.blurAlpha = floatArrayOf(face.xCameraWarpLevelParams.eyesAreaAmount, face.xCameraWarpLevelParams.nasolabialFoldsAmount, 0.0F)
                skinExtendProgramMask.passShaderValues(face.faceArray137, textures)
                skinExtendProgramMask.draw()
            }
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // source is dereferenced with !!, so a null source throws before any size is set.
        skinExtendProgram.width = source!!.getWidth()
        skinExtendProgram.height = source.getHeight()
        skinExtendProgramMask.width = source.getWidth()
        skinExtendProgramMask.height = source.getHeight()
        // Decodes only while maskTexture is 0 and a path is set, so the mask is loaded once until
        // destroy clears it.
        if (maskTexture == 0 && !TextUtils.isEmpty(maskPath)) {
            var info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, maskPath)
            maskTexture = TextureHelper.bitmapToTexture(info)
        }
        // Called last, after the program sizes and the mask are set.
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        // Accessing the lazy programs here creates them if they were never used, then releases
        // them.
        skinExtendProgram.release()
        skinExtendProgramMask.release()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            // Reset so that a later newTextureReady decodes the mask again instead of reusing a
            // deleted texture name.
            maskTexture = 0
        }
    }

    /**
     * Per pixel, kMin = (1 - meanVar/(meanVar+0.1)) * p * blurAlpha pulls input 0 toward input 1.
     * meanVar averages input 2's channels, and p rises with red. For example, meanVar 0.1,
     * iColor.r 0.6 and meanColor.r 0.65 give p = clamp((0.55-0.2)*4) = 1 and kMin = 0.5*1*0.3 =
     * 0.15. A 3x3 green blur with weights 1/4, 1/8 and 1/16 (summing to 1) then gives the
     * high-pass value hPass. The shader combines hPass with the smoothed color in linear-light
     * style and mixes the result in by sharpen.
     */
    override fun getFragmentShader(): String {
        return "#ifdef GL_ES//for discriminate GLES & GL\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "#else\n" +
                "#define highp\n" +
                "#define mediump\n" +
                "#define lowp\n" +
                "#endif\n" +
                "\n" +
                "\n" +
                "//viewport: w=540 h= 960\n" +
                "varying highp vec2 textureCoordinate; \n" +
                "uniform sampler2D inputImageTexture0; //原图\n" +
                "uniform sampler2D inputImageTexture1; // 缩略图模糊\n" +
                "uniform sampler2D inputImageTexture2; // 高反差模糊\n" +
                "uniform lowp float blurAlpha; //0.59\n" +
                "uniform highp float widthOffset; //0.0018519 即 1/w\n" +
                "uniform highp float heightOffset; //0.0010417 即1/h\n" +
                "uniform highp float sharpen;//0.35\n" +
                "uniform int first;//0.35\n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "\tlowp vec4 iColor = texture2D(inputImageTexture0, textureCoordinate); \n" +
                "if(first == 0){\n" +
                "    gl_FragColor = iColor;\n" +
                "    return;\n" +
                "}\n" +
                "\tlowp vec4 meanColor = texture2D(inputImageTexture1, textureCoordinate); \n" +
                "\tlowp vec4 varColor = texture2D(inputImageTexture2, textureCoordinate); \n" +
                "\tlowp float theta = 0.1; \n" +
                "\tmediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0); \n" +
                "\tmediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0; \n" +
                "\tmediump float kMin; \n" +
                "\tlowp vec3 resultColor; \n" +
                "\tkMin = (1.0 - meanVar / (meanVar + theta)) * p * blurAlpha; \n" +
                "\tresultColor = mix(iColor.rgb, meanColor.rgb, kMin); \n" +
                "\t \n" +
                "\thighp float sum = 0.25*iColor.g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate+vec2(-widthOffset,0.0)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate+vec2(widthOffset,0.0)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate+vec2(0.0,-heightOffset)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate+vec2(0.0,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate+vec2(widthOffset,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate+vec2(-widthOffset,-heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate+vec2(-widthOffset,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate+vec2(widthOffset,-heightOffset)).g;\n" +
                "\n\n" +
                "\tfloat hPass = iColor.g-sum+0.5;\n" +
                "\tfloat flag = step(0.5, hPass);\n" +
                "    highp vec3 color = mix(max(vec3(0.0), (2.0*hPass + resultColor - 1.0)), min(vec3(1.0), (resultColor + 2.0*hPass - 1.0)), flag);\n" +
                "    color = mix(resultColor.rgb, color.rgb, sharpen);\n" +
                "\n" +
                "    gl_FragColor = vec4(color, 1.0);\n" +
                "}"
    }

    companion object {

        /**
         * Must match the uniform names declared in the fragment shader, or the lookups in
         * initShaderHandles return -1.
         */
        val UNIFORM_SHARPEN = "sharpen"
        val UNIFORM_WIDTH_OFFSET = "widthOffset"
        val UNIFORM_HEIGHT_OFFSET = "heightOffset"
        val UNIFORM_BLUR_ALPHA = "blurAlpha"

        val UNIFORM_FIRST = "first"

        /**
         * Only STEP_FIRST is compared against, so every other value selects the second path.
         */
        val STEP_FIRST = 1
        val STEP_SECOND = 2
    }

}
