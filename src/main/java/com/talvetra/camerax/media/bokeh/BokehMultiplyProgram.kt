/*
 * Builds a fragment shader that multiply-blends a makeup image over the frame and uses the mask's
 * red channel to choose between the blended and original color. Sampler 0 is the frame, 1 the
 * makeup and 2 the mask.
 */
package com.talvetra.camerax.media.bokeh

import com.talvetra.camerax.media.effect.CXGLProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

class BokehMultiplyProgram: CXGLProgram(3, 3) {

    override fun getSubFrameShader(): String {
        // The makeup is scaled to 90% before blending. A mask value of 0.25 gives 75% blended plus
        // 25% original, and 1.0 leaves the pixel unchanged.
        return """precision highp float;
uniform sampler2D ${uniformSamplerName()}0;
uniform sampler2D ${uniformSamplerName()}1;
uniform sampler2D ${uniformSamplerName()}2;
varying vec2 ${textureCoordinateName()}0;
varying vec2 ${textureCoordinateName()}1;
varying vec2 ${textureCoordinateName()}2;

${ShaderLibrary.blendHelperFunctions()}
${ShaderLibrary.colorConversionFunctions()}
${ShaderLibrary.luminosityFunctions()}
${ShaderLibrary.saturationFunctions()}
${ShaderLibrary.multiplyBlendFunction()}
void main() {
    vec4 color = texture2D(${uniformSamplerName()}0, ${textureCoordinateName()}0);
    vec4 dst = texture2D(${uniformSamplerName()}1, ${textureCoordinateName()}1);
    float mask = texture2D(${uniformSamplerName()}2, ${textureCoordinateName()}2).r;
    vec4 blended = multiplyBlend(color, dst * 0.9);
    gl_FragColor = mix(blended, color, mask);
}
"""
    }
}
