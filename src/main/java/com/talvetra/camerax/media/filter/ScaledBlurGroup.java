/*
 * Chains two BlurPassFilter passes, horizontal then vertical, back into this group. Their texel
 * offsets are tied to the render size. Each setRenderSize call gives the horizontal pass 1/width
 * along x and the vertical pass 1/height along y.
 */
package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.b.e_2;

/**
 * Separable two-pass filter whose texel offsets follow the render size.
 */
public class ScaledBlurGroup extends e_2 {
    BlurPassFilter horizontalPass;
    BlurPassFilter verticalPass;

    public ScaledBlurGroup(int blurWidth, int blurHeight) {
        setFloatTexture(true);
        horizontalPass = new BlurPassFilter();
        verticalPass = new BlurPassFilter();
        horizontalPass.addTarget(verticalPass);
        verticalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(verticalPass);
        // Called after both passes exist so the override can reach them. The null checks there
        // keep an earlier call from failing.
        setRenderSize(blurWidth,blurHeight);
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
        // For example, 320x180 gives 0.003125 along x and about 0.00556 along y.
        if(horizontalPass!=null) horizontalPass.setTexelOffset (1.0f / width, 0.0f);
        if(verticalPass!=null) verticalPass.setTexelOffset (0.0f, 1.0f / height);
    }


    private void connectOutput() {
        horizontalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(horizontalPass);
    }


}
