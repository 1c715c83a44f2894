/*
 * Builds and drives a GLES 2.0 fragment program that smooths an image while keeping edges. Each
 * pixel is blended toward a similarity-weighted local mean, by a factor taken from the local
 * variance and a strength value eps. The companion object generates the GLSL text. It chooses a
 * one-axis pass for capture or a square window for preview, and can splice in mask and
 * skin-relation code. An instance stores step and strength values from setParameters, looks up
 * uniform locations in initShaderHandles and uploads the values in passShaderValues, so new values
 * reach the GPU only on the next passShaderValues.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram

/**
 * mWinSize, considersSkinRelation and useMask are written into the shader text, so changing them
 * needs a new program; mStep only scales the sampling step computed in setParameters.
 */
class SkinSmoothingProgram constructor(
    protected val skinType: Int = TYPE_CAPTURE,
    private val mWinSize: Int = 4, private val mStep: Float = 3f,
    private val considersSkinRelation: Boolean = false,
    private val useMask: Boolean = false,
    numTextures: Int,
    numberCoords: Int) : BasicProgram(numTextures, numberCoords) {

    companion object {
        /**
         * Shader selectors; getSkinSmoothingShader treats any other value as TYPE_PREVIEW.
         */
        val TYPE_CAPTURE = 0
        val TYPE_PREVIEW = 1
        /**
         * These names must match the uniform identifiers in the shader text, but the GLSL bodies
         * also write epslone, sampleStep and land literally, so renaming a constant alone would
         * make its lookup return -1.
         */
        val UNIFORM_SKIN_DEFAULT_RGB = "skinDefaultRGB"
        val UNIFORM_EPSLONE = "epslone"
        val UNIFORM_CX_SKIN_SMOOTHING_USES_MASK = "cxSkinSmoothingUsesMask"
        val UNIFORM_CX_SKIN_SMOOTHING_CONSIDERS_SKIN_RELATION = "cxSkinSmoothingConsidersSkinRelation"
        val UNIFORM_SAMPLE_STEP = "sampleStep"
        val UNIFORM_LAND = "land"
        /**
         * winSize is inlined as a literal loop bound because GLSL ES 1.00 loops need constant
         * bounds.
         */
        fun getSkinSmoothingShader(type: Int, winSize: Int, considersSkinRelation: Boolean, useMask: Boolean) =
            when (type) {
                TYPE_CAPTURE -> getCaptureShader(winSize, considersSkinRelation, useMask)
                TYPE_PREVIEW -> getPreviewShader(winSize, considersSkinRelation, useMask)
                else -> getPreviewShader(winSize, considersSkinRelation, useMask)
            }

        /**
         * Samples winSize texels along one axis: horizontally when land is 1, otherwise
         * vertically, starting winSize/2 steps before the pixel, so winSize 4 gives offsets -2,
         * -1, 0 and 1 steps. A sample's weight is the channel average of clamp(1 - 5|sample -
         * source|), so a channel differing by 0.2 or more adds nothing: a difference of (0.1, 0,
         * 0.3) gives (0.5, 1, 0) and weight 0.5.
         */
        private fun getCaptureShader(winSize: Int, considersSkinRelation: Boolean, useMask: Boolean): String {
            val textureFragmentUniform = textureName()
            val textureCoordinateVarying = textureCoordName()
            // The output is a*source + (1-a)*mean with a = var/(var+eps), where var = weighted
            // mean of squares minus squared mean. For example, var 0.005 with eps 0.005 gives a =
            // 0.5, halfway between source and mean. Flat areas (var much smaller than eps) take
            // the mean, and edges keep the source. If the largest epslone channel is below
            // 0.000001, the source is returned untouched.
            return "precision highp float;\n" +
                    "uniform sampler2D $textureFragmentUniform" + "0;\n" +
                    "uniform sampler2D $textureFragmentUniform" + "1;\n" +
                    "varying vec2 $textureCoordinateVarying" + "0;\n" +
                    "varying vec2 $textureCoordinateVarying" + "1;\n" +
                    "uniform vec3 $UNIFORM_SKIN_DEFAULT_RGB;\n" +
                    "uniform vec3 $UNIFORM_EPSLONE;\n" +
                    "uniform int $UNIFORM_LAND;\n" +
                    "uniform vec2 $UNIFORM_SAMPLE_STEP;\n" +
                    "void main() {\n" +
                    "    mediump vec4 sourceColor = texture2D($textureFragmentUniform" + "0,$textureCoordinateVarying" + "0);\n" +
                    "    float eps = max(epslone.r, max(epslone.g, epslone.b));\n" +
                    "    if (eps < 0.000001) {\n" +
                    "         gl_FragColor = sourceColor;\n" +
                    "         return;\n" +
                    "    }\n" +
                    "    mediump vec3 meanI = vec3(0., 0., 0.);\n" +
                    "    mediump vec3 meanII = vec3(0., 0., 0.);\n" +
                    "    mediump vec3 temp = vec3(0., 0., 0.);\n" +
                    getMaskShader(useMask) +
                    getRelationShader(considersSkinRelation) +
                    "    mediump float sumW = 0.0;\n" +
                    "    float xInc = sampleStep.x;\n" +
                    "    float yInc = sampleStep.y;\n" +
                    "    if(land == 1){\n" +
                    "         float x = ${textureCoordName()}0.x + (-float($winSize) / 2.0 * xInc);\n" +
                    "         float y = ${textureCoordName()}" + "0.y ;\n" +
                    "         int j = 0;\n" +
                    "         for (int i = 0; i < $winSize; i++) {\n" +
                    "             temp = texture2D(${textureName()}" + "0, vec2(x + float(i) * xInc, y)).rgb;\n" +
                    "             vec3 weightsRelation = clamp((vec3(1.0) - 5.0 * abs(temp - sourceColor.rgb)), vec3(0.0), vec3(1.0));\n" +
                    "             mediump float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                    "             sumW += weightFloat;\n" +
                    "             meanI += weightFloat * temp;\n" +
                    "             meanII += weightFloat * temp * temp;\n" +
                    "         }\n" +
                    "    }else{\n" +
                    "         float x = ${textureCoordName()}" + "0.x;\n" +
                    "         float y = ${textureCoordName()}" + "0.y + (-float($winSize) / 2.0 * yInc);\n" +
                    "          int i = 0;\n" +
                    "          for (int j = 0; j < $winSize; j++) {\n" +
                    "              temp = texture2D(${textureName()}" + "0, vec2(x , y + float(j) * yInc)).rgb;\n" +
                    "              vec3 weightsRelation = clamp((vec3(1.0) - 5.0 * abs(temp - sourceColor.rgb)), vec3(0.0), vec3(1.0));\n" +
                    "              mediump float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                    "              sumW += weightFloat;\n" +
                    "              meanI += weightFloat * temp;\n" +
                    "              meanII += weightFloat * temp * temp;\n" +
                    "          }\n" +
                    "    }\n" +
                    "    meanI /= sumW;\n" +
                    "    meanII /= sumW;\n" +
                    "    temp = meanII - meanI * meanI;\n" +
                    "    vec3 a = clamp((temp / (temp + vec3(eps))), vec3(0.0), vec3(1.0));\n" +
                    "    vec3 b = vec3(meanI) - a * vec3(meanI);\n" +
                    "    gl_FragColor = vec4(a * sourceColor.rgb + b, sourceColor.a);\n" +
                    "}\n"
        }


        /**
         * Uses the same weighting and blend as the capture pass, but over a winSize by winSize
         * grid, so it costs winSize squared texture reads per pixel (16 for 4) and ignores land.
         * For even winSize, the sample at i = j = winSize/2 is the pixel itself with weight 1,
         * which keeps sumW above zero; the capture loop has the same property at i or j =
         * winSize/2.
         */
        private fun getPreviewShader(winSize: Int, considersSkinRelation: Boolean, useMask: Boolean): String {
            val textureFragmentUniform = textureName()
            val textureCoordinateVarying = textureCoordName()
            return "precision highp float;\n" +
                "uniform sampler2D $textureFragmentUniform" + "0;\n" +
                "uniform sampler2D $textureFragmentUniform" + "1;\n" +
                "varying vec2 $textureCoordinateVarying" + "0;\n" +
                "varying vec2 $textureCoordinateVarying" + "1;\n" +
                "uniform vec3 $UNIFORM_SKIN_DEFAULT_RGB;\n" +
                "uniform vec3 $UNIFORM_EPSLONE;\n" +
                "uniform vec2 $UNIFORM_SAMPLE_STEP;\n" +
                "uniform int $UNIFORM_LAND;\n" +
                "void main() {\n" +
                "    vec4 sourceColor = texture2D($textureFragmentUniform" + "0,$textureCoordinateVarying" + "0);\n" +
                "    float eps = max(epslone.r, max(epslone.g, epslone.b));\n" +
                "    if (eps < 0.000001) {\n" +
                "         gl_FragColor = sourceColor;\n" +
                "         return;\n" +
                "    }\n" +
                "    vec3 meanI = vec3(0., 0., 0.);\n" +
                "    vec3 meanII = vec3(0., 0., 0.);\n" +
                "    vec3 temp = vec3(0., 0., 0.);\n" +
                getMaskShader(useMask) +
                getRelationShader(considersSkinRelation) +
                "    float sumW = 0.0;\n" +
                "    float xInc = sampleStep.x;\n" +
                "    float yInc = sampleStep.y;\n" +
                "    float x = ${textureCoordName()}0.x + (-float($winSize) * 0.5 * xInc);\n" +
                "    float y = ${textureCoordName()}0.y + (-float($winSize) * 0.5 * yInc);\n" +
                "    for (int i = 0; i < $winSize; i++) {\n" +
                "          float px = x + float(i) * xInc;\n" +
                "          for (int j = 0; j < $winSize; j++) {\n" +
                "              temp = texture2D(${textureName()}" + "0, vec2(px, y + float(j) * yInc)).rgb;\n" +
                "              vec3 weightsRelation = clamp((vec3(1.0) - 5.0 * abs(temp.rgb - sourceColor.rgb)), vec3(0.0), vec3(1.0));\n" +
                "              float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                "              sumW += weightFloat;\n" +
                "              meanI += weightFloat * temp;\n" +
                "              meanII += weightFloat * temp * temp;\n" +
                "          }\n" +
                "    }\n" +
                "    meanI /= sumW;\n" +
                "    meanII /= sumW;\n" +
                "    temp = meanII - meanI * meanI;\n" +
                "    vec3 a = clamp(temp / (temp + vec3(eps)), vec3(0.0), vec3(1.0));\n" +
                "    vec3 b = meanI - a * meanI;\n" +
                "    gl_FragColor = vec4(a * vec3(sourceColor.rgb) + b, sourceColor.a);\n" +
                "}\n"
        }

        /**
         * Replaces eps with dot(epslone, mask.rgb) read from texture unit 1, so mask red scales
         * the first epslone channel and green the second. It runs after the early return, so that
         * check still sees the unmasked epslone.
         */
        private fun getMaskShader(useMask: Boolean) =
            if (useMask) {
                "     vec4 mask = texture2D(${BasicProgram.textureName()}" + "1, textureCoordinate1);\n" +
                    "     eps = dot(epslone, vec3(mask.rgb));\n"
            } else ""

        /**
         * Scales eps by a sigmoid of how far the source falls below skinDefaultRGB. Channels at or
         * above it count as 1, each shortfall is subtracted, and r = 1/(1+exp(24-30m)) is taken on
         * their mean m. For example, m = 1 gives r about 0.998, m = 0.8 gives 0.5 and m = 0.7
         * about 0.047, so darker pixels are barely smoothed; it multiplies the masked eps when
         * both are on.
         */
        private fun getRelationShader(considersSkinRelation: Boolean) =
            if (considersSkinRelation) {
                "     vec3 relation = vec3(1.) + min((sourceColor.xyz - vec3($UNIFORM_SKIN_DEFAULT_RGB)), vec3(0.0));\n" +
                    "     float meanrelation = dot(relation, vec3(1.0/3.0));\n" +
                    "     float r = 1.0 / (1.0 + exp(24.0 - 30.0 * meanrelation));\n" +
                    "     eps = eps * r;\n"
            } else ""

        /**
         * Strength grows with the square of amount: 1 gives 0.005 and 0.5 gives 0.00125; zero
         * makes eps zero, which triggers the shader's early return.
         */
        fun getEpsloneForAmount(amount: Float) = 0.005F * amount * amount

        /**
         * The same curve, doubled for masked regions: 1 gives 0.01.
         */
        fun getEpsloneForMaskAmount(amount: Float) = 0.01F * amount * amount

        /**
         * Maps values 0.5 to 1 onto 0 to 1 and clamps outside that range: 0.5 or below gives 0,
         * 0.75 gives 0.5, and 1 or above gives 1.
         */
        private fun getNasolabialFoldAreaAmount(value: Float) = 2 * Math.min(0.5F, Math.max(0.0F, value - 0.5F))
    }

    /**
     * One byte per channel; passShaderValues divides each by 255 so the relation code compares
     * against 0 to 1 values.
     */
    val mDefaultSkinThreshold = intArrayOf(0xa0, 0x78, 0x6e)
    /**
     * Host-side copies of the uniforms, written by setParameters and uploaded on each
     * passShaderValues.
     */
    private val epsLone = FloatArray(3)
    private val sampleStep = FloatArray(2)
    private var land = 0


    /**
     * Valid only after initShaderHandles; a uniform the generated shader does not use, such as
     * skinDefaultRGB without the relation code, gets location -1, and GL ignores glUniform calls
     * on -1.
     */
    private var mDefaultSkinThresholdHandle = 0
    private var mEpsloneHandle = 0
    private var mSampleStepHandle = 0
    private var mLandHandle = 0

    override fun getSubFrameShader(): String =
        getSkinSmoothingShader(skinType, mWinSize, considersSkinRelation, useMask)

    /**
     * Converts mStep pixels to texture units and scales them by faceWidth relative to 360. For
     * example, mStep 3, width 720 and faceWidth 360 give xInc 3/720, about 0.0042, one sample
     * every 3 pixels; faceWidth 720 doubles it. It reads the current width and height, so call it
     * again after a size change.
     */
    fun setParameters(land: Int, faceWidth: Float, amount: Float, eyesAreaAmount: Float, nasolabialFoldAreaAmount: Float) {
        this.land = land
        val scaleFactor = faceWidth / 360.0f
        val xInc = mStep / width * scaleFactor
        val yInc = mStep / height * scaleFactor
        sampleStep[0] = xInc
        sampleStep[1] = yInc

        // With a mask, amount is ignored: red holds the eye strength, green the nasolabial
        // strength and blue stays 0, matching the mask's channels. Without a mask, all three
        // channels share one value.
        if (useMask) {
            epsLone[0] = getEpsloneForMaskAmount(eyesAreaAmount) //eyes
            epsLone[1] = getEpsloneForMaskAmount(getNasolabialFoldAreaAmount(nasolabialFoldAreaAmount)) //nasolabialfold
            epsLone[2] = 0.0f
        } else {
            val eps = getEpsloneForAmount(amount)
            epsLone[0] = eps
            epsLone[1] = eps
            epsLone[2] = eps
        }
    }

    /**
     * Locations are looked up by name on programHandle, which must already be linked for the
     * lookup to succeed.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        mDefaultSkinThresholdHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SKIN_DEFAULT_RGB)
        mEpsloneHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_EPSLONE)
        mSampleStepHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_STEP)
        mLandHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_LAND)
    }

    /**
     * glUniform calls write into the program currently in use, so these rely on it being bound by
     * this point; each call re-sends the latest setParameters values.
     */
    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform3f(mDefaultSkinThresholdHandle, mDefaultSkinThreshold[0] / 255.0f, mDefaultSkinThreshold[1] / 255.0f, mDefaultSkinThreshold[2] / 255.0f)
        GLES20.glUniform1i(mLandHandle, land)
        GLES20.glUniform3f(mEpsloneHandle, epsLone[0], epsLone[1], epsLone[2])
        GLES20.glUniform2f(mSampleStepHandle, sampleStep[0], sampleStep[1])
    }
}
