/*
 * When an indicator animation ends, commits the target tab index to the indicator state and clears
 * its offset, so the state only reflects the new tab once the motion has finished.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IndicatorResetListener extends AnimatorListenerAdapter {
    final int targetPosition;
    final XTabLayout.IndicatorState state;

    IndicatorResetListener(XTabLayout.IndicatorState state, int targetPosition) {
        this.state = state;
        this.targetPosition = targetPosition;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        state.selectedIndex = targetPosition;
        state.offset = 0f;
    }
}
