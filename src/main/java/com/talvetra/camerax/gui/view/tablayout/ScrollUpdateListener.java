/*
 * Scrolls the tab layout horizontally to each animated value, keeping the vertical scroll at 0.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final XTabLayout layout;

    ScrollUpdateListener(XTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an integer-valued animator; a float value would throw ClassCastException.
        layout.scrollTo((int) animator.getAnimatedValue(), 0);
    }
}
