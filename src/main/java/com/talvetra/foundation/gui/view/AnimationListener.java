package com.talvetra.foundation.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view when its animation set ends and tells the view's AnimationButtonListener.
 */
class AnimationListener extends AnimatorListenerAdapter {

    final AnimImageView view;

    AnimationListener(AnimImageView v) {
        view = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        if (view.buttonListener != null) {
            view.buttonListener.animationFinish();
        }
    }
}
