/*
 * Two-pass Gaussian blur. The vertex shader precomputes 2·radius+1 sample coordinates, and the
 * fragment shader sums those samples with normalized Gaussian weights baked in as constants. The
 * same shaders serve both passes: passShaderValues sets a one-texel step along x on pass 1 and
 * along y otherwise. Sigma and radius are fixed into the source when the shaders are fetched, so
 * setBlurSize has to come before that.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 两遍高斯模糊：第一遍横向、第二遍纵向。blurRadiusInPixels 为 sigma，采样半径取权重降到 1/256 处（取偶数）；
 * 小于 0 时用默认半径 4。
 */
class CXGaussianBlurFilter(blurRadiusInPixels: Float) : TwoPassFilter() {

    private var blurSize = DEFAULT_BLUR_SIZE
    private var sigma = DEFAULT_BLUR_SIZE
    private var texelWidthHandle = 0
    private var texelHeightHandle = 0

    init {
        // A negative argument keeps sigma and radius at 4. A value from 0 up to 1 keeps it as
        // sigma, but radiusFor gives radius 0: a single tap of weight 1, i.e. no blur.
        if (blurRadiusInPixels >= 0) {
            sigma = blurRadiusInPixels
            blurSize = radiusFor(blurRadiusInPixels)
        }
    }

    /** 采样半径（像素），在下一次取着色器时生效 */
    fun setBlurSize(size: Float) {
        // Changes only the sample radius. Sigma stays as set in the constructor, so the weights
        // spread the old sigma over the new radius.
        blurSize = size
    }

    override fun getVertexShader(): String = getVertexShader(blurSize, sigma)

    override fun getFragmentShader(): String = getFragmentShader(blurSize, sigma)

    override fun initShaderHandles() {
        super.initShaderHandles()
        texelWidthHandle = GLES20.glGetUniformLocation(programHandle, "texelWidthOffset")
        texelHeightHandle = GLES20.glGetUniformLocation(programHandle, "texelHeightOffset")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        val horizontal = pass == 1
        // Pass 1 steps 1/width along x with no y step; every other pass steps 1/height along y. A
        // zero size leaves the step at 0 instead of dividing by zero.
        GLES20.glUniform1f(texelWidthHandle, if (horizontal && width > 0) 1f / width else 0f)
        GLES20.glUniform1f(texelHeightHandle, if (!horizontal && height > 0) 1f / height else 0f)
    }

    companion object {
        private const val DEFAULT_BLUR_SIZE = 4f

        private fun radiusFor(sigma: Float): Float {
            if (sigma < 1f) return 0f
            val s = sigma.toDouble()
            // The radius is where the normalized Gaussian falls to 1/256, rounded down and then up
            // to even. Sigma 4 gives about 10.18, floored to 10, which is already even. Sigma 2
            // gives about 5.61, floored to 5, plus 5 % 2 = 1, so 6.
            var r = floor(sqrt(-2.0 * s.pow(2.0) * ln(1.0 / 256 * sqrt(2 * PI * s.pow(2.0))))).toFloat()
            r += r % 2
            return r
        }

        private fun weights(radius: Int, sigma: Float): FloatArray {
            val s = if (sigma > 0f) sigma else 1f
            // Sigma 0 or below is treated as 1 to avoid dividing by zero. Only the centre and one
            // side are computed, and the sum counts each side weight twice so all 2·radius+1 taps
            // add up to 1. Example, sigma 1 and radius 1: 0.399 and 0.242 sum to 0.883, giving
            // 0.452 at the centre and 0.274 per side.
            val w = FloatArray(radius + 1) { i -> (exp(-(i * i) / (2.0 * s * s)) / sqrt(2 * PI * s * s)).toFloat() }
            val sum = w[0] + 2 * w.drop(1).sum()
            return FloatArray(w.size) { w[it] / sum }
        }

        /** 顶点着色器：算出 2 * radius + 1 个采样坐标 */
        fun getVertexShader(blurRadius: Float, sigma: Float): String {
            val radius = blurRadius.toInt().coerceAtLeast(0)
            val sb = StringBuilder("""attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 blurCoordinates[${radius * 2 + 1}];
void main() {
    gl_Position = position;
    vec2 step = vec2(texelWidthOffset, texelHeightOffset);
""")
            for (i in 0..radius * 2) {
                // Offsets are written as floats such as -2.0 because GLSL ES has no implicit
                // int-to-float conversion when scaling the vec2 step. Radius 2 gives five entries,
                // from -2.0 to 2.0.
                sb.append("    blurCoordinates[$i] = inputTextureCoordinate.xy + step * ${(i - radius).toFloat()};\n")
            }
            return sb.append("}\n").toString()
        }

        /** 片元着色器：按高斯权重加权求和 */
        fun getFragmentShader(blurRadius: Float, sigma: Float): String {
            val radius = blurRadius.toInt().coerceAtLeast(0)
            val w = weights(radius, sigma)
            val sb = StringBuilder("""precision highp float;
uniform sampler2D inputImageTexture0;
varying vec2 blurCoordinates[${radius * 2 + 1}];
void main() {
    vec4 sum = vec4(0.0);
""")
            for (i in 0..radius * 2) {
                // Tap i uses the weight for its distance |i - radius| from the centre, so the
                // kernel is symmetric.
                sb.append("    sum += texture2D(inputImageTexture0, blurCoordinates[$i]) * ${w[Math.abs(i - radius)]};\n")
            }
            return sb.append("    gl_FragColor = sum;\n}\n").toString()
        }
    }
}
