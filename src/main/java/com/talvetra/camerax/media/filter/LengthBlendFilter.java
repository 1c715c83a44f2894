/*
 * Supplies a GLSL fragment shader and one float uniform to the a_2 base. For each pixel, the
 * shader caps the srcTex colour at 1 and subtracts afLength from the dstTex colour. It writes the
 * larger of the two per channel, with alpha 0.
 */
package com.talvetra.camerax.media.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.b.a_2;

/**
 * Takes the per-channel maximum of the clamped source texture and the
 * destination texture reduced by {@code afLength}.
 */
public class LengthBlendFilter extends a_2 {


    private String fragmentShader = "precision highp float; \n" +
            "varying vec2 TexCoord; \n" +
            "uniform float afLength;\n" +
            "uniform sampler2D srcTex;\n"+
            "uniform sampler2D dstTex;\n"+
            "void main(){ \n" +
            " vec3 src= min(texture2D(srcTex, TexCoord).rgb,vec3(1.0));\n"+
            " vec3 dst= (texture2D(dstTex, TexCoord).rgb-afLength);\n"+
            " gl_FragColor = vec4(max(src,dst),0.0);\n" +
            "}";

    final String lengthUniformName = "afLength";

    int afLengthLocation;

    /**
     * Defaults to 0. With 0.2, a src of 1.3 and a dst of 0.9 give max(1.0, 0.7) = 1.0.
     */
    float lengthValue;

    @Override
    protected void initWithGLContext() {
        super.initWithGLContext();
        // The name must match the uniform in fragmentShader. Otherwise the location is -1 and
        // glUniform1f ignores the value.
        afLengthLocation = GLES20.glGetUniformLocation(programHandle, lengthUniformName);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(afLengthLocation, lengthValue);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }
}
