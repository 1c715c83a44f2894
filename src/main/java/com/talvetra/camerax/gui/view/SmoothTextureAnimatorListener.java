/*
 * Reacts to a SmoothTextureView transform animation. On start, if the view still carries an
 * item_image_key tag, it clears that tag and the long-click handler. On end, it reports the view's
 * status to the transform listener, then turns STATE_IN into STATE_NORMAL.
 */
package com.talvetra.camerax.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talvetra.camerax.R;

class SmoothTextureAnimatorListener extends AnimatorListenerAdapter {

    final SmoothTextureView view;

    SmoothTextureAnimatorListener(SmoothTextureView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view.getTag(R.id.item_image_key) != null) {
            view.setTag(R.id.item_image_key, null);
            view.setOnLongClickListener(null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.transformListener != null) {
            view.transformListener.onTransformCompleted(view.status);
        }
        // The transform listener above sees the status before this change, so it learns which
        // transition finished.
        if (view.status == SmoothTextureView.Status.STATE_IN) {
            view.status = SmoothTextureView.Status.STATE_NORMAL;
        }
    }
}
