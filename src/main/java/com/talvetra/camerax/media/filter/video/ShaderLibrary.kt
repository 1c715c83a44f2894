/*
 * Holds GLSL snippets that filters paste into their fragment shaders, plus one Kotlin distance
 * helper. Some snippets call functions defined in others. GLSL needs a function declared before
 * its call, so a shader must paste helper text ahead of the text that uses it. The lookup text is
 * exposed under three getters that all return the same string.
 */
package com.talvetra.camerax.media.filter.video

import android.graphics.PointF
import kotlin.math.sqrt

/**
 * GLSL 函数片段，拼进各滤镜的片元着色器。每个片段定义的函数名互不相同，可以一起拼接。
 */
object ShaderLibrary {

    /** colorLookup2DSquareLUT(color, dimension, intensity, lut, width, height)：dimension³ 的方形 LUT 查色，按 intensity 混合 */
    private const val LOOKUP = """
vec4 colorLookup2DSquareLUT(vec4 color, int dimension, float intensity, sampler2D lut, float width, float height) {
    float dim = float(dimension);
    float row = floor(sqrt(dim));
    float blue = color.b * (dim - 1.0);
    vec2 quad1;
    quad1.y = floor(floor(blue) / row);
    quad1.x = floor(blue) - quad1.y * row;
    vec2 quad2;
    quad2.y = floor(ceil(blue) / row);
    quad2.x = ceil(blue) - quad2.y * row;
    vec2 cell = vec2(dim / width, dim / height);
    vec2 px = vec2(0.5 / width, 0.5 / height);
    vec2 rg = color.rg * (cell - 2.0 * px) + px;
    vec2 pos1 = quad1 * cell + rg;
    vec2 pos2 = quad2 * cell + rg;
    vec4 c1 = texture2D(lut, pos1);
    vec4 c2 = texture2D(lut, pos2);
    vec4 lutColor = mix(c1, c2, fract(blue));
    return mix(color, vec4(lutColor.rgb, color.a), intensity);
}
"""

    /**
     * For dimension 64 on a 512 by 512 LUT, cells are 0.125 wide in 8 rows. A blue of 0.5 gives
     * 31.5, so cells 31 and 32 are sampled and mixed half and half.
     */
    fun colorLookupFunction() = LOOKUP
    fun getLookupShader() = LOOKUP
    /**
     * Pasting more than one of these three getters into a shader defines colorLookup2DSquareLUT
     * twice.
     */
    fun lookupFunctions() = LOOKUP

    /**
     * A grey pixel has d 0 and returns hue and saturation 0. Pure red (1,0,0) gives h 0, s 1 and l
     * 0.5.
     */
    fun getRgb2HslShader() = """
vec3 rgb2hsl(vec3 c) {
    float maxC = max(max(c.r, c.g), c.b);
    float minC = min(min(c.r, c.g), c.b);
    float l = (maxC + minC) / 2.0;
    float d = maxC - minC;
    if (d == 0.0) return vec3(0.0, 0.0, l);
    float s = l < 0.5 ? d / (maxC + minC) : d / (2.0 - maxC - minC);
    float h;
    if (maxC == c.r) h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);
    else if (maxC == c.g) h = (c.b - c.r) / d + 2.0;
    else h = (c.r - c.g) / d + 4.0;
    return vec3(h / 6.0, s, l);
}
"""

    // normalBlend(base, overlay): source-over of the overlay on the base
    val shaderPart1 = "vec3 cxPremultiplied(vec4 c) { return c.rgb * c.a; }"
    /**
     * With overlay alpha 0.5 on an opaque base, the result alpha is 0.5 + 1 × 0.5 = 1.
     */
    val shaderPart2 = "float cxOverAlpha(vec4 b, vec4 o) { return o.a + b.a * (1.0 - o.a); }"
    /**
     * Colours are premultiplied, summed and divided by the result alpha. The zero check keeps two
     * fully transparent inputs from dividing by zero.
     */
    val shaderPart3 = """vec4 normalBlend(vec4 b, vec4 o) {
    float a = cxOverAlpha(b, o);
    if (a == 0.0) return vec4(0.0);
    return vec4((cxPremultiplied(o) + cxPremultiplied(b) * (1.0 - o.a)) / a, a);
}"""

    /**
     * addBlend needs these four helpers pasted before it.
     */
    fun blendUtilityFunctions() = "vec3 cxClamp01(vec3 c) { return clamp(c, 0.0, 1.0); }\n"
    fun baseBlendFunctions() = "vec3 cxBlendAdd(vec3 b, vec3 s) { return min(b + s, vec3(1.0)); }\n"
    fun blendModeFunctions() = "vec3 cxBlendModeMix(vec3 b, vec3 blended, float a) { return mix(b, blended, a); }\n"
    fun blendComponentFunctions() = "float cxComposeAlpha(float b, float s) { return s + b * (1.0 - s); }\n"

    /** addBlend(base, src)：线性减淡（相加），按 src 的透明度混合 */
    fun addBlendFunction() = """vec4 addBlend(vec4 b, vec4 s) {
    vec3 blended = cxClamp01(cxBlendAdd(b.rgb, s.rgb));
    return vec4(cxBlendModeMix(b.rgb, blended, s.a), cxComposeAlpha(b.a, s.a));
}
"""

    /**
     * multiplyBlend calls this helper, so it must be pasted first.
     */
    fun blendHelperFunctions() = "vec3 cxMixByAlpha(vec3 b, vec3 blended, float a) { return mix(b, blended, a); }\n"
    fun colorConversionFunctions() = "float cxLum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\n"
    /**
     * This needs cxLum from colorConversionFunctions. cxClipColor pulls channels back into 0..1
     * while keeping luminance. For example, (1.2, 0.5, 0.5) has luminance 0.71 and comes out with
     * red 1.0 and green and blue about 0.59.
     */
    fun luminosityFunctions() = """vec3 cxClipColor(vec3 c) {
    float l = cxLum(c);
    float n = min(min(c.r, c.g), c.b);
    float x = max(max(c.r, c.g), c.b);
    if (n < 0.0) c = l + ((c - l) * l) / (l - n);
    if (x > 1.0) c = l + ((c - l) * (1.0 - l)) / (x - l);
    return c;
}
vec3 cxSetLum(vec3 c, float l) { return cxClipColor(c + (l - cxLum(c))); }
"""
    /**
     * The result lies in 0..1 for inputs in 0..1, and is 0 for grey.
     */
    fun saturationFunctions() = "float cxSat(vec3 c) { return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b); }\n"

    /** multiplyBlend(base, src)：正片叠底，按 src 的透明度混合 */
    fun multiplyBlendFunction() = """vec4 multiplyBlend(vec4 b, vec4 s) {
    return vec4(cxMixByAlpha(b.rgb, b.rgb * s.rgb, s.a), s.a + b.a * (1.0 - s.a));
}
"""

    /**
     * The divisor is floored at 0.0001, so a black source channel burns to 0 without dividing by
     * zero. The alpha stays the base's.
     */
    fun colorBurnFunctions() = """vec4 colorBurnBlend(vec4 b, vec4 s) {
    vec3 burn = vec3(1.0) - min(vec3(1.0), (vec3(1.0) - b.rgb) / max(s.rgb, vec3(0.0001)));
    return vec4(mix(b.rgb, burn, s.a), b.a);
}
"""
    /**
     * Dark base channels multiply and light ones screen: base 0.25 with source 0.5 gives 0.25. The
     * alpha stays the base's.
     */
    fun overlayFunctions() = """float cxOverlay(float b, float s) { return b < 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s); }
vec4 overlayBlend(vec4 b, vec4 s) {
    return vec4(mix(b.rgb, vec3(cxOverlay(b.r, s.r), cxOverlay(b.g, s.g), cxOverlay(b.b, s.b)), s.a), b.a);
}
"""
    /**
     * A source of 0.5 leaves the base unchanged. For base channels under 0.25 the lightening
     * branch uses a cubic instead of sqrt.
     */
    fun softLightFunctions() = """float cxSoftLight(float b, float s) {
    return s < 0.5 ? b - (1.0 - 2.0 * s) * b * (1.0 - b) : b + (2.0 * s - 1.0) * ((b < 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b)) - b);
}
vec4 softLightBlend(vec4 b, vec4 s) {
    return vec4(mix(b.rgb, vec3(cxSoftLight(b.r, s.r), cxSoftLight(b.g, s.g), cxSoftLight(b.b, s.b)), s.a), b.a);
}
"""
    /**
     * These are the Rec. 601 luma weights. cxLum uses rounder weights, so the two functions are
     * not interchangeable.
     */
    fun lumaFunctions() = "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
    /**
     * Returns only 0 or 1. It is 1 when Cb is in 0.30..0.50 and Cr is in 0.52..0.68, with the
     * edges included.
     */
    fun skinFunctions() = """float skinProbability(vec3 c) {
    float cb = -0.1687 * c.r - 0.3313 * c.g + 0.5 * c.b + 0.5;
    float cr = 0.5 * c.r - 0.4187 * c.g - 0.0813 * c.b + 0.5;
    return step(0.30, cb) * step(cb, 0.50) * step(0.52, cr) * step(cr, 0.68);
}
"""
    /**
     * Mask values outside 0..1 are clamped, so 1.5 acts as 1.
     */
    fun blendFunctions() = "vec4 maskedBlend(vec4 b, vec4 s, float mask) { return mix(b, s, clamp(mask, 0.0, 1.0)); }\n"

    /** cxrotm(angle)：二维旋转矩阵 */
    val ROTATION_MATRIX = "mat2 cxrotm(float a) { float c = cos(a); float s = sin(a); return mat2(c, -s, s, c); }"

    /** cxSDFEclipse(p, center, a, b, angle)：点到旋转椭圆的近似有向距离，内部为负 */
    val SDF_ECLIPSE = """float cxSDFEclipse(vec2 p, vec2 center, float a, float b, float angle) {
    vec2 q = cxrotm(angle) * (p - center);
    float k = length(q / vec2(a, b));
    return (k - 1.0) * min(a, b);
}"""

    /**
     * Euclidean distance, so (0,0) to (3,4) gives 5.
     */
    fun distance(a: PointF, b: PointF): Float {
        val dx = a.x - b.x
        val dy = a.y - b.y
        return sqrt(dx * dx + dy * dy)
    }
}
