/*
 * Drives the tab indicator's left and right edges from an animator. On every frame it interpolates
 * each edge between fixed start and end values and hands the pair to the indicator state.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.animation.ValueAnimator;

class BoundsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final int startLeft, endLeft, startRight, endRight;
    final XTabLayout.IndicatorState callback;

    BoundsAnimatorListener(XTabLayout.IndicatorState callback,
                           int startLeft, int endLeft, int startRight, int endRight) {
        this.callback = callback;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Example: left 0→100 and right 40→140 at fraction 0.5 give bounds (50, 90).
        final float fraction = animator.getAnimatedFraction();
        callback.setBounds(
                AnimUtils.lerp(startLeft, endLeft, fraction),
                AnimUtils.lerp(startRight, endRight, fraction));
    }
}
