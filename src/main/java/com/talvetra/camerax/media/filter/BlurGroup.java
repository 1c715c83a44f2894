/*
 * Chains two b_2 passes so a frame goes through horizontalPass, then verticalPass, then back into
 * this group, which registers them as its first and last stages. The constructor sizes both passes
 * before wiring them. setBlurSize can be called again later and hands each pass the reciprocal of
 * the size along its own axis and zero along the other.
 */
package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.b.e_2;
import project.android.imageprocessing.b.e.b_2;

/**
 * Separable two-pass filter: a horizontal pass followed by a vertical pass.
 */
public class BlurGroup extends e_2 {
    b_2 horizontalPass;
    b_2 verticalPass;
    int width;
    int height;
    /** The filter this blur currently hangs from. */
    public BasicFilter parentFilter;

    public BlurGroup(int blurWidth, int blurHeight) {
        setFloatTexture(true);

        horizontalPass = new b_2();
        verticalPass = new b_2();
        setBlurSize(blurWidth, blurHeight);
        horizontalPass.addTarget(verticalPass);
        verticalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(verticalPass);
    }

    public void setBlurSize(int blurWidth, int blurHeight) {
        this.height = blurHeight;
        this.width = blurWidth;
        // For a 1280-wide frame, CameraFilterGroup passes 320, so the horizontal pass receives
        // 1/320 = 0.003125 and 0. Float division means a zero size gives Infinity rather than an
        // exception.
        if(horizontalPass!=null) horizontalPass.a(1.0f / width, 0.0f);
        if(verticalPass!=null) verticalPass.a(0.0f, 1.0f / height);

    }

    private void connectOutput() {
        horizontalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(horizontalPass);
    }


}
