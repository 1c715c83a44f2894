/*
 * Turns four point lists into one 256x1 ARGB lookup table on the CPU. The table is uploaded as a
 * texture lazily on the next draw, and the shader looks each input channel up in its own channel
 * of that texture. setCurves and destroy both mark the table dirty, so the upload always happens
 * on the GL thread inside onDrawFrame.
 */
package com.talvetra.camerax.media.makeup

import android.graphics.Bitmap
import android.graphics.Point
import android.opengl.GLES20
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter

/**
 * 色调曲线：红、绿、蓝各一条曲线，再经过一条整体（RGB）曲线。控制点为 0..255 的 (x, y)，
 * 点之间用自然三次样条插值成 256 级查找表（256x1 纹理，r/g/b 三个通道各存一条）。
 */
open class CXToneCurveFilter(
    red: Array<Point>, green: Array<Point>, blue: Array<Point>, rgbComposite: Array<Point>
) : BasicFilter() {

    private var table = buildTable(red, green, blue, rgbComposite)
    /**
     * True whenever the CPU table is newer than the texture; it starts true, so the first draw
     * uploads.
     */
    private var tableChanged = true
    /**
     * 0 means there is no GL texture yet; the first upload creates one, and later ones reuse it.
     */
    private var curveTexture = 0
    private var curveHandle = 0

    fun setCurves(red: Array<Point>, green: Array<Point>, blue: Array<Point>, rgbComposite: Array<Point>) {
        table = buildTable(red, green, blue, rgbComposite)
        tableChanged = true
    }

    override fun onDrawFrame() {
        if (tableChanged) {
            val bitmap = Bitmap.createBitmap(table, 256, 1, Bitmap.Config.ARGB_8888)
            if (curveTexture != 0) TextureHelper.loadDataToTexture(curveTexture, bitmap)
            else curveTexture = TextureHelper.bitmapToTexture(bitmap)
            tableChanged = false
        }
        super.onDrawFrame()
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        curveHandle = GLES20.glGetUniformLocation(programHandle, "toneCurveTexture")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // The curve texture is bound on unit 3, and the sampler uniform is pointed at that same
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture)
        GLES20.glUniform1i(curveHandle, 3)
    }

    override fun getFragmentShader(): String = """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D toneCurveTexture;
varying vec2 textureCoordinate;
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    float r = texture2D(toneCurveTexture, vec2(color.r, 0.5)).r;
    float g = texture2D(toneCurveTexture, vec2(color.g, 0.5)).g;
    float b = texture2D(toneCurveTexture, vec2(color.b, 0.5)).b;
    gl_FragColor = vec4(r, g, b, color.a);
}
"""

    override fun destroy() {
        super.destroy()
        if (curveTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(curveTexture), 0)
            curveTexture = 0
            // Marked dirty again, so a filter drawn after destroy rebuilds its texture.
            tableChanged = true
        }
    }

    companion object {

        /** ARGB pixels: each channel's own curve followed by the composite curve. */
        private fun buildTable(red: Array<Point>, green: Array<Point>, blue: Array<Point>, rgb: Array<Point>): IntArray {
            val c = curve(rgb)
            val r = curve(red)
            val g = curve(green)
            val b = curve(blue)
            // Each pixel is opaque, with red, green and blue in bits 16, 8 and 0. A value passes
            // its own channel curve first and then the composite, so with identity curves index
            // 200 gives 200 in all three.
            return IntArray(256) { i ->
                (0xff shl 24) or (c[r[i]] shl 16) or (c[g[i]] shl 8) or c[b[i]]
            }
        }

        /** 256 values from the control points (sorted by x), natural cubic spline, clamped to 0..255. */
        internal fun curve(points: Array<Point>): IntArray {
            val p = points.sortedBy { it.x }
            // Fewer than two points give the identity table, with value i at index i.
            if (p.size < 2) return IntArray(256) { it }
            val n = p.size
            val x = DoubleArray(n) { p[it].x.toDouble() }
            val y = DoubleArray(n) { p[it].y.toDouble() }
            // second derivatives, natural ends
            val m = DoubleArray(n)
            val u = DoubleArray(n)
            // Forward sweep of the tridiagonal system: m holds the elimination factor and u the
            // right side until back substitution.
            for (i in 1 until n - 1) {
                val sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1])
                val q = sig * m[i - 1] + 2.0
                m[i] = (sig - 1.0) / q
                u[i] = (6.0 * ((y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]))
                        / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / q
            }
            // Back substitution runs from n-2 down. With two points it only sets m[0] to 0, so the
            // curve is a straight line; for example, (0,0) to (255,255) maps every value to
            // itself.
            for (k in n - 2 downTo 0) m[k] = m[k] * m[k + 1] + u[k]
            return IntArray(256) { v ->
                val t = v.toDouble()
                val value = when {
                    // Outside the first and last x the curve stays flat at the end y.
                    t <= x[0] -> y[0]
                    t >= x[n - 1] -> y[n - 1]
                    else -> {
                        var k = 0
                        // Finds the segment with x[k] < t <= x[k+1]; since t lies between x[0] and
                        // x[n-1] here, k stays inside the array.
                        while (t > x[k + 1]) k++
                        val h = x[k + 1] - x[k]
                        val a = (x[k + 1] - t) / h
                        val b = (t - x[k]) / h
                        a * y[k] + b * y[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6.0
                    }
                }
                // toInt truncates and the result is then clamped; for example, 255.8 gives 255,
                // and -3.2 gives -3 and then 0.
                value.toInt().coerceIn(0, 255)
            }
        }
    }
}
