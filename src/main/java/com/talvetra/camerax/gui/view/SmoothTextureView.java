/*
 * Runs each transition as one ValueAnimator over six named values: backdrop alpha, scale, left,
 * top, width and height. They move between the thumbnail's rectangle in view coordinates and the
 * view's full bounds. SmoothTextureUpdateListener and SmoothTextureAnimatorListener receive this
 * view and can reach the package-private transform, status and transformListener fields.
 * applyTransform maps the transform frame onto the view's scale and translation and onto the
 * parent's background alpha.
 */
package com.talvetra.camerax.gui.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The video page of the full-screen viewer. transformIn grows the video from its thumbnail's
 * bounds to the whole page, transformOut shrinks it back; transform holds the frame being drawn
 * (alpha of the backdrop, scale, left, top, width, height) and applyTransform puts it on the view.
 */
public class SmoothTextureView extends TextureView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT
    }

    public interface OnTransformCompleteListener {
        void onTransformCompleted(Status status);
    }

    public interface TransformCompleteListener {
        void transformComplete(int mode);
    }

    /** One frame of the transition. */
    public static class Transform {
        public int alpha = 255;
        public float scale = 1f;
        public float left;
        public float top;
        public float width;
        public float height;
    }

    /**
     * Static, so setDuration sets the length of later transitions for every instance.
     */
    private static long duration = 300;

    final Transform transform = new Transform();
    Status status = Status.STATE_NORMAL;
    OnTransformCompleteListener transformListener;
    private TransformCompleteListener completeListener;
    private Rect thumbRect;

    public SmoothTextureView(Context context) {
        this(context, null);
    }

    public SmoothTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDuration(int ms) {
        duration = ms;
    }

    /** The thumbnail's bounds on screen, where the transitions start and end. */
    public void setThumbRect(Rect rect) {
        thumbRect = rect;
    }

    public void setTransformCompleteListener(TransformCompleteListener listener) {
        this.completeListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void transformIn(OnTransformCompleteListener listener) {
        // Kept in a package-private field that the animator listeners, given this view, can read.
        // This class itself never calls it.
        transformListener = listener;
        status = Status.STATE_IN;
        animate(thumbFrame(), fullFrame(), 0, 255, STATE_TRANSFORM_IN);
    }

    public void transformOut(OnTransformCompleteListener listener) {
        transformListener = listener;
        status = Status.STATE_OUT;
        animate(fullFrame(), thumbFrame(), 255, 0, STATE_TRANSFORM_OUT);
    }

    private Rect fullFrame() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    private Rect thumbFrame() {
        if (thumbRect == null || thumbRect.isEmpty()) {
            // With no thumbnail, the frame is a 1x1 rectangle at the centre, so the video grows
            // from or shrinks to a point there.
            return new Rect(getWidth() / 2, getHeight() / 2, getWidth() / 2 + 1, getHeight() / 2 + 1);
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Copied before offsetting, so the caller's rect keeps its screen coordinates. A thumbnail
        // at screen (100, 300) over a view at (0, 200) gives left 100 and top 100.
        Rect rect = new Rect(thumbRect);
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    private void animate(Rect from, Rect to, int fromAlpha, int toAlpha, final int mode) {
        // Scale is the width ratio: a 270 px wide thumbnail on a 1080 px view gives 0.25. Before
        // layout the width is 0, and 1 is used to avoid dividing by zero.
        float fromScale = getWidth() == 0 ? 1f : (float) from.width() / getWidth();
        float toScale = getWidth() == 0 ? 1f : (float) to.width() / getWidth();
        // These names are keys for reading the animated values. ValueAnimator calls no setters on
        // this view.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("animAlpha", fromAlpha, toAlpha),
                PropertyValuesHolder.ofFloat("animScale", fromScale, toScale),
                PropertyValuesHolder.ofFloat("animLeft", from.left, to.left),
                PropertyValuesHolder.ofFloat("animTop", from.top, to.top),
                PropertyValuesHolder.ofFloat("animWidth", from.width(), to.width()),
                PropertyValuesHolder.ofFloat("animHeight", from.height(), to.height()));
        animator.setDuration(duration);
        animator.addUpdateListener(new SmoothTextureUpdateListener(this));
        animator.addListener(new SmoothTextureAnimatorListener(this));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (completeListener != null) {
                    completeListener.transformComplete(mode);
                }
            }
        });
        animator.start();
    }

    /** Puts the current transform frame on the view. */
    void applyTransform() {
        setPivotX(0);
        setPivotY(0);
        // X and Y scales come from the frame's own width and height, so the video stretches
        // unevenly between shapes; a 270x270 frame on 1080x1920 gives 0.25 by 0.140625.
        // transform.scale is not read here.
        setScaleX(getWidth() == 0 ? 1f : transform.width / getWidth());
        setScaleY(getHeight() == 0 ? 1f : transform.height / getHeight());
        setTranslationX(transform.left);
        setTranslationY(transform.top);
        // The fade reaches only the parent's background, when the parent is a View that has one.
        // Otherwise alpha has no visible effect.
        if (getParent() instanceof android.view.View && ((android.view.View) getParent()).getBackground() != null) {
            ((android.view.View) getParent()).getBackground().setAlpha(transform.alpha);
        }
    }
}
