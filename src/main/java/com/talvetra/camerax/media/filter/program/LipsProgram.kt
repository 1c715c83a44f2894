/*
 * Builds a GL program that lifts bright parts of a lip color texture toward white, with a vertex
 * shader that passes two coordinate sets straight through.
 */
package com.talvetra.camerax.media.filter.program

import com.talvetra.camerax.media.filter.basic.BasicProgram

class LipsProgram : BasicProgram(3, 2) {

    /**
     * The white weight is glowMask.r times mask.r times luma times 1.6, clamped to 1. So a lip
     * pixel with luma 0.5 and full masks moves 80% toward white. Alpha comes from the lip color,
     * which shares coordinate 0 with the glow mask.
     */
    override fun getSubFrameShader(): String {
        return """
precision mediump float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
uniform sampler2D inputImageTexture2;
varying vec2 ${varyingTexCoord()}0;
varying vec2 ${varyingTexCoord()}1;

void main(){
  vec4 glowMask = texture2D(inputImageTexture0, ${varyingTexCoord()}0);
  vec4 mask = texture2D(inputImageTexture1, ${varyingTexCoord()}1);
  vec4 lipColor = texture2D(inputImageTexture2, ${varyingTexCoord()}0);
  gl_FragColor = vec4(mix(lipColor.rgb, vec3(1.0), glowMask.r * mask.r * clamp(dot(lipColor.rgb,vec3(0.299, 0.587, 0.114)) * 1.6, 0.0, 1.0)), lipColor.a);
}"""
    }

    override fun getSubVertexShader(): String {
        return """attribute vec4 ${attributePosition()};
attribute vec2 ${attributeTexCoord()}0;
attribute vec2 ${attributeTexCoord()}1;
varying vec2 ${varyingTexCoord()}1;
varying vec2 ${varyingTexCoord()}0;
void main() {
  ${varyingTexCoord()}0 = ${attributeTexCoord()}0;
  ${varyingTexCoord()}1 = ${attributeTexCoord()}1;
   gl_Position = ${attributePosition()};
}
"""
    }
}
