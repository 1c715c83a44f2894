/*
 * Describes one animation entry named by key, with a priority, duration, message and forced flag,
 * plus the two views, their animators and a handler. Equality and hashing use only key, so entries
 * with the same key collapse into one in sets and maps. reset drops pending handler work, cancels
 * the first animator, and hides whichever view the state field says is showing.
 */
package com.talvetra.camerax.foundation.gui.view.animation;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

public class ViewAnimationController {

    /**
     * State values: -1 before any state is set, 0 hidden, 1 first view showing, 2 second view
     * showing.
     */
    public static int STATE_INVALID = -1;
    public static int STATE_HIDDEN = 0;
    public static int STATE_SHOWING_FIRST = 1;
    public static int STATE_SHOWING_SECOND = 2;
    public boolean forced;
    public String key;
    public int priority;
    public int duration;
    public String message;

    public View firstView;
    public View secondView;
    public ObjectAnimator firstAnimator;
    public ObjectAnimator secondAnimator;
    public AnimationParams params;
    public int state = STATE_INVALID;
    public boolean enabled = true;
    /**
     * new Handler() binds to the constructing thread's Looper, so the object must be built on a
     * thread that has one.
     */
    public Handler handler = new Handler();

    /**
     * @param priority 优先级
     * @param duration 持续时间
     * @param message  数据
     * @param forced   是否强制执行
     */
    public ViewAnimationController(String key, int priority, int duration, String message, boolean forced) {
        this.key = key;
        this.priority = priority;
        this.duration = duration;
        this.message = message;
        this.forced = forced;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViewAnimationController that = (ViewAnimationController) o;

        // Two controllers are equal when their keys match; a null key throws here and in hashCode.
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public void reset() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (firstAnimator != null) {
            firstAnimator.cancel();
            firstAnimator = null;
        }
        // In STATE_INVALID or STATE_HIDDEN no view is touched, and reset never changes state
        // itself.
        if (state != STATE_HIDDEN) {
            if (state == STATE_SHOWING_FIRST) {
                // firstAnimator was cancelled and cleared above.
                if (firstView != null) {
                    firstView.clearAnimation();
                    firstView.setVisibility(View.GONE);
                }
            } else if (state == STATE_SHOWING_SECOND) {
                // The second view is hidden only when its animator is also set.
                if (secondView != null && secondAnimator != null) {
                    secondAnimator.cancel();
                    secondView.clearAnimation();
                    secondView.setVisibility(View.GONE);
                }
            }
        }
    }
}
