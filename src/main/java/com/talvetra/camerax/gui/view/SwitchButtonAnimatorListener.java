/*
 * Moves the SwitchButton's animateState on when an animation ends, closing the state machine whose
 * frames SwitchButtonUpdateListener draws.
 */
package com.talvetra.camerax.gui.view;

import android.animation.Animator;

class SwitchButtonAnimatorListener implements Animator.AnimatorListener {

    final SwitchButton button;

    SwitchButtonAnimatorListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (button.animateState) {
            // State 1 ends in state 2 with the check line color cleared and the radius at the full
            // viewRadius, and no change is reported.
            case 1:
                button.animateState = 2;
                button.viewState.checkedLineColor = 0;
                button.viewState.radius = button.viewRadius;
                button.postInvalidate();
                break;
            // State 3 returns to idle (0) silently, while state 4 also reports a checked change.
            case 3:
                button.animateState = 0;
                button.postInvalidate();
                break;
            case 4:
                button.animateState = 0;
                button.postInvalidate();
                button.notifyCheckedChange();
                break;
            case 5:
                // State 5 flips checked only once its animation ends, so the listeners notified
                // below see the new value.
                button.checked = !button.checked;
                button.animateState = 0;
                button.postInvalidate();
                button.notifyCheckedChange();
                break;
            default:
                break;

        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
