package com.talvetra.camerax.media.effect;

import com.talvetra.camerax.media.filter.basic.BasicProgram;

/**
 * The GL program base under the name the effect filters use.
 */
public abstract class CXGLProgram extends BasicProgram {

    public static String samplerPrefix() {
        return BasicProgram.samplerPrefix();
    }

    public static String texCoordPrefix() {
        return BasicProgram.texCoordPrefix();
    }

    public CXGLProgram(int numTextures, int numCoords) {
        super(numTextures, numCoords);
    }

    /** Programs of this kind may give their whole source through getFragmentShaderSource instead. */
    @Override
    public String getSubFrameShader() {
        return "";
    }
}
