/*
 * Builds and drives a GLES 2.0 fragment shader that smooths skin by mixing the source with a
 * blurred texture and then sharpens the result with a 3x3 high-pass of the green channel.
 * getSubFrameShader assembles the source once from the constructor's mask flag, with parameter and
 * getMaskShader adding the mask declarations and code. initShaderHandles resolves the uniform
 * locations into the handler fields, and passShaderValues uploads the current property values
 * through them, so locations must be resolved before values are passed.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram

/**
 * Skin smoothing program: blends the source with its blurred versions and sharpens the result,
 * optionally weighting the blur strength by a mask texture.
 */
class SkinExtendProgram(useMask: Boolean = false, numTextures: Int, numCoords: Int) : BasicProgram(numTextures, numCoords) {

    /**
     * These strings must match the uniform identifiers in the generated shader exactly, or
     * glGetUniformLocation returns -1.
     */
    companion object {
        val UNIFORM_SHARPEN: String = "sharpen"
        val UNIFORM_WIDTH_OFFSET: String = "widthOffset"
        val UNIFORM_HEIGHT_OFFSET: String = "heightOffset"
        val UNIFORM_BLUR_ALPHA: String = "blurAlpha"

        val UNIFORM_USE_MASK: String = "useMask"
    }

    /**
     * Each handle stays 0 until initShaderHandles runs; a -1 location makes the matching glUniform
     * call do nothing.
     */
    var handlerBlurAlpha: Int = 0
    var handlerWidthOffset: Int = 0
    var handlerHeightOffset: Int = 0
    var handlerSharpen: Int = 0
    val mUseMask: Boolean

    /**
     * Without a mask only element 0 is the blur intensity; with a mask the intensity is
     * dot(blurAlpha, mask.rgb), so (0.5, 0, 0) with a mask red of 1.0 gives 0.5.
     */
    var blurAlpha:FloatArray = floatArrayOf(0f, 0f, 0f)
    /**
     * Texture-coordinate step to the neighbouring samples, so one texel is 1/width, about 0.00185
     * for width 540. At 0 every tap hits the centre, the kernel sum equals iColor.g, hPass is 0.5
     * and sharpening leaves resultColor unchanged.
     */
    var widthOffset: Float = 0f
    var heightOffset: Float = 0f
    /**
     * Blend weight between the smoothed and the sharpened colour: 0 keeps only smoothing, 1 uses
     * the full high-pass result.
     */
    var sharpen: Float = 0.3f

    init {
        this.mUseMask = useMask
    }

    /**
     * Uses programHandle, so it needs a linked program; super runs first so the base handles are
     * set up too.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()

        handlerBlurAlpha = GLES20.glGetUniformLocation(programHandle, UNIFORM_BLUR_ALPHA)
        handlerWidthOffset = GLES20.glGetUniformLocation(programHandle, UNIFORM_WIDTH_OFFSET)
        handlerHeightOffset = GLES20.glGetUniformLocation(programHandle, UNIFORM_HEIGHT_OFFSET)
        handlerSharpen = GLES20.glGetUniformLocation(programHandle, UNIFORM_SHARPEN)
    }

    /**
     * blurAlpha must hold at least three values, or the index access throws.
     */
    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)

        GLES20.glUniform3f(handlerBlurAlpha,blurAlpha[0],blurAlpha[1],blurAlpha[2])
        GLES20.glUniform1f(handlerWidthOffset, widthOffset)
        GLES20.glUniform1f(handlerHeightOffset, heightOffset)
        GLES20.glUniform1f(handlerSharpen, sharpen)

    }

    override fun getSubFrameShader(): String {
        return getSkinExtendShader(mUseMask)
    }

    fun getSkinExtendShader(useMask: Boolean): String {
        // p weights the smoothing by brightness: r 0.6 with mean r 0.55 gives (0.45 - 0.2) * 4 =
        // 1.0, while red at or below 0.2 gives 0. kMin falls as local variance rises, and at
        // meanVar 0.1 it is half of p * intensity. The kernel weights total 1.0 (0.25 + 4 * 0.125
        // + 4 * 0.0625). The flag picks the clamp at 1 when hPass is at least 0.5 and the clamp at
        // 0 otherwise.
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
                "#endif\n\n" +

                "\n//viewport: w=540 h= 960\n" +
                "varying vec2 textureCoordinate0; \n" +
                parameter(useMask) +
                "uniform sampler2D inputImageTexture0; //原图\n" +
                "uniform sampler2D inputImageTexture1; // 缩略图模糊\n" +
                "uniform sampler2D inputImageTexture2; // 高反差模糊\n" +
                "uniform lowp vec3 blurAlpha; //0.59\n" +
                "uniform highp float widthOffset; //9 即 1/w\n" +
                "uniform highp float heightOffset; //0.0010417 即1/h\n" +
                "uniform highp float sharpen;//0.7" +
                "\n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "	lowp vec4 iColor = texture2D(inputImageTexture0, textureCoordinate0); \n" +
                "	lowp vec4 meanColor = texture2D(inputImageTexture1, textureCoordinate0); \n" +
                "	lowp vec4 varColor = texture2D(inputImageTexture2, textureCoordinate0); \n" +
                "	lowp float theta = 0.1; \n" +
                "	mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0); \n" +
                "	mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0; \n" +
                "	mediump float kMin; \n" +
                "	lowp vec3 resultColor; \n" +
                "	lowp float intensity = blurAlpha.r; \n" +
                getMaskShader(useMask) +
                "	kMin = (1.0 - meanVar / (meanVar + theta)) * p * intensity; \n" +
                "	resultColor = mix(iColor.rgb, meanColor.rgb, kMin); \n" +

                "	 \n" +
                "	highp float sum = 0.25*iColor.g;\n" +
                "	sum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,0.0)).g;\n" +
                "	sum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,0.0)).g;\n" +
                "	sum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(0.0,-heightOffset)).g;\n" +
                "	sum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(0.0,heightOffset)).g;\n" +
                "	sum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,heightOffset)).g;\n" +
                "	sum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,-heightOffset)).g;\n" +
                "	sum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,heightOffset)).g;\n" +
                "	sum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,-heightOffset)).g;\n" +

                "\n\n" +
                "	float hPass = iColor.g-sum+0.5;\n" +
                "	float flag = step(0.5, hPass);\n"+
                "    highp vec3 color = mix(max(vec3(0.0), (2.0*hPass + resultColor - 1.0)), min(vec3(1.0), (resultColor + 2.0*hPass - 1.0)), flag);\n" +
                "    color = mix(resultColor.rgb, color.rgb, sharpen);\n" +
                "\n" +
                "    gl_FragColor = vec4(color, 1.0);\n" +
                "}"
    }

    /**
     * Replaces the blurAlpha.r intensity before kMin is computed; the texture and coordinate it
     * reads exist only when parameter got the same flag.
     */
    private fun getMaskShader(userMask: Boolean): String {
        return if (userMask) "	lowp vec4 mask = texture2D(inputImageTexture3, textureCoordinate1); \n" +
                "	intensity = dot(blurAlpha, vec3(mask.rgb)); \n" else ""
    }

    /**
     * Declares the second varying and the mask sampler ahead of the other samplers, and only when
     * the mask is enabled.
     */
    private fun parameter(userMask: Boolean): String {
        return if (userMask) "varying vec2 textureCoordinate1; \n" +
                "uniform sampler2D inputImageTexture3; // mask\n" else ""
    }
}
