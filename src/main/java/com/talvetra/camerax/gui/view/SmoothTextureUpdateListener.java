/*
 * Copies six named animated properties of a running ValueAnimator into the SmoothTextureView's
 * transform fields on each frame, then asks the view to apply them.
 */
package com.talvetra.camerax.gui.view;

import android.animation.ValueAnimator;

class SmoothTextureUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SmoothTextureView view;

    SmoothTextureUpdateListener(SmoothTextureView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must declare value holders under exactly these names; animAlpha must hold
        // ints and the rest floats, or the casts fail.
        view.transform.alpha = (int) animation.getAnimatedValue("animAlpha");
        view.transform.scale = (float) animation.getAnimatedValue("animScale");
        view.transform.left = (float) animation.getAnimatedValue("animLeft");
        view.transform.top = (float) animation.getAnimatedValue("animTop");
        view.transform.width = (float) animation.getAnimatedValue("animWidth");
        view.transform.height = (float) animation.getAnimatedValue("animHeight");
        view.applyTransform();
    }
}
