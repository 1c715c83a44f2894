/*
 * Builds a fragment shader over three textures: sampler 0 is the base color, sampler 1 an overlay
 * and sampler 2 a mask read from its red channel. The overlay is scaled to 70% and passed to
 * addBlend with the base color. The mask then mixes the result back toward the untouched base
 * color.
 */
package com.talvetra.camerax.media.bokeh

import com.talvetra.camerax.media.effect.CXGLProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

class AddBlendModeProgram : CXGLProgram(3, 3) {

    /**
     * Names come from the parent's prefix helpers, so they match what the parent binds. Overlay
     * and mask share coordinate 1, so they need the same layout. With mask 0 the blended color is
     * kept, with 1 the base, with 0.5 half of each. An overlay value of 0.5 enters addBlend as
     * 0.35.
     */
    override fun getSubFrameShader(): String {
        return """precision highp float;
uniform sampler2D ${textureUniformPrefix()}0;
uniform sampler2D ${textureUniformPrefix()}1;
uniform sampler2D ${textureUniformPrefix()}2;
varying vec2 ${textureCoordinatePrefix()}0;
varying vec2 ${textureCoordinatePrefix()}1;

${ShaderLibrary.baseBlendFunctions()}
${ShaderLibrary.blendUtilityFunctions()}
${ShaderLibrary.blendModeFunctions()}
${ShaderLibrary.blendComponentFunctions()}
${ShaderLibrary.addBlendFunction()}void main() {
    vec4 color = texture2D(${textureUniformPrefix()}0, ${textureCoordinatePrefix()}0);
    vec4 dst = texture2D(${textureUniformPrefix()}1, ${textureCoordinatePrefix()}1);
    float mask = texture2D(${textureUniformPrefix()}2, ${textureCoordinatePrefix()}1).r;
    vec4 blended = addBlend(color, dst * 0.7);
    gl_FragColor = mix(blended, color, mask);
}
"""
    }
}
