/*
 * Turns each frame's animated fraction into the SwitchButton's drawn state, picking the
 * interpolation by animateState and always requesting a redraw. Frames read beforeState and
 * afterState, so both must be set before the animator starts. SwitchButtonAnimatorListener then
 * changes animateState when the animation ends.
 */
package com.talvetra.camerax.gui.view;

import android.animation.ValueAnimator;

class SwitchButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwitchButton button;

    SwitchButtonUpdateListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's single animated value must be a Float fraction, or this cast fails.
        float fraction = (float) animation.getAnimatedValue();

        switch (button.animateState) {
            // states 1, 3 and 4 interpolate between the before and after view states
            case 1:
            case 3:
            case 4:
                button.viewState.checkedLineColor = (int) button.argbEvaluator.evaluate(fraction, button.beforeState.checkedLineColor, button.afterState.checkedLineColor);
                button.viewState.radius = button.beforeState.radius + (button.afterState.radius - button.beforeState.radius) * fraction;
                // In state 1 the knob stays where it is; only colors and radius change.
                if (button.animateState != 1) {
                    button.viewState.buttonX = button.beforeState.buttonX + (button.afterState.buttonX - button.beforeState.buttonX) * fraction;
                }
                button.viewState.checkStateColor = (int) button.argbEvaluator.evaluate(fraction, button.beforeState.checkStateColor, button.afterState.checkStateColor);
                button.postInvalidate();
                break;
            case 5:
                // In state 5, colors and radius follow the knob's place in its track, not the raw
                // fraction. With buttonMinX 10, buttonMaxX 50 and posX 40, ratio is 0.75, so the
                // radius is 0.75 of viewRadius and the colors are three quarters of the way toward
                // checked. The ratio requires buttonMaxX to differ from buttonMinX.
                float posX = button.beforeState.buttonX + (button.afterState.buttonX - button.beforeState.buttonX) * fraction;
                float ratio = (posX - button.buttonMinX) / (button.buttonMaxX - button.buttonMinX);
                button.viewState.buttonX = posX;
                button.viewState.checkStateColor = (int) button.argbEvaluator.evaluate(ratio, button.uncheckColor, button.checkedColor);
                button.viewState.radius = button.viewRadius * ratio;
                button.viewState.checkedLineColor = (int) button.argbEvaluator.evaluate(ratio, 0, button.checkLineColor);
                button.postInvalidate();
                break;
            // Any other state only redraws and leaves viewState untouched.
            default:
                button.postInvalidate();
                break;
        }
    }
}
