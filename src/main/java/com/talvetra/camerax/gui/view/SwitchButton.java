/*
 * Draws a pill-shaped on/off switch from viewState and drives it through touch handling and one
 * ValueAnimator. Before each animation, beforeState and afterState are filled and then the
 * animator is started; its listeners are attached in the constructor, and animateState tells which
 * kind of move is under way. A touch down schedules dragStarter after DRAG_DELAY. A release before
 * that toggles, while a release while dragging or during the press animation settles on the nearer
 * side. setChecked writes the rest state directly, and onSizeChanged recomputes the geometry and
 * the rest state for a new size.
 */
package com.talvetra.camerax.gui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob. A tap flips it with an animation; pressing
 * the knob and dragging moves it, and on release it settles on the side it is nearer to.
 * animateState: 0 idle, 1 press (track fades), 2 dragging, 3 settle back, 4 settle onto the other
 * side, 5 tap toggle.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /** What is drawn: knob position, fill colour, inner circle radius, line colour. */
    static class ViewState {
        float buttonX;
        int checkStateColor;
        int checkedLineColor;
        float radius;

        void copy(ViewState source) {
            buttonX = source.buttonX;
            checkStateColor = source.checkStateColor;
            checkedLineColor = source.checkedLineColor;
            radius = source.radius;
        }
    }

    private static final long ANIMATION_DURATION = 300;
    /**
     * Delay in ms between touch down and dragStarter running; a release sooner is treated as a tap
     * and toggles.
     */
    private static final long DRAG_DELAY = 100;

    /**
     * viewState is what onDraw paints; beforeState and afterState are the start and end states
     * filled in before each animator.start().
     */
    final ViewState viewState = new ViewState();
    final ViewState beforeState = new ViewState();
    final ViewState afterState = new ViewState();
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    int animateState = 0;
    boolean checked;
    /**
     * viewRadius is half the height; buttonMinX and buttonMaxX bound the knob centre, one radius
     * in from each end.
     */
    float viewRadius;
    float buttonMinX;
    float buttonMaxX;
    int uncheckColor = 0xFFDDDDDD;
    int checkedColor = 0xFFFF597A;
    int checkLineColor = Color.WHITE;

    private float buttonRadius;
    private final RectF track = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Runnable dragStarter = new SwitchButtonRunnable(this);
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new SwitchButtonUpdateListener(this));
        animator.addListener(new SwitchButtonAnimatorListener(this));
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp, which resolveSize keeps unless the parent's spec is exact or
        // smaller; at density 2 that is 100 by 60 px.
        int width = resolveSize((int) (getResources().getDisplayMetrics().density * 50), widthMeasureSpec);
        int height = resolveSize((int) (getResources().getDisplayMetrics().density * 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewRadius = h / 2f;
        // The knob is 2 px smaller than half the height, leaving a rim. Example: w 100 and h 60
        // give viewRadius 30, buttonRadius 28 and knob x from 30 to 70.
        buttonRadius = viewRadius - 2;
        track.set(0, 0, w, h);
        buttonMinX = viewRadius;
        buttonMaxX = w - viewRadius;
        // A setChecked before the first layout computed with zero limits, so the rest state is
        // rebuilt from checked here.
        applyRestState(viewState, checked);
        postInvalidate();
    }

    private void applyRestState(ViewState state, boolean on) {
        state.buttonX = on ? buttonMaxX : buttonMinX;
        state.checkStateColor = on ? checkedColor : uncheckColor;
        // Off has no outline colour and a zero radius, so onDraw skips the outline and draws the
        // checked fill fully transparent.
        state.checkedLineColor = on ? checkLineColor : 0;
        state.radius = on ? viewRadius : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // FILL is set on every draw because the outline pass leaves the paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckColor);
        canvas.drawRoundRect(track, viewRadius, viewRadius, paint);
        // the checked colour grows from the knob over the grey track
        paint.setColor(viewState.checkStateColor);
        // setColor also sets alpha, so the fade is applied after it: alpha is radius over
        // viewRadius, and 15 of 30 gives 127. The zero check covers drawing before any size is
        // known.
        paint.setAlpha((int) (255 * (viewRadius == 0 ? 0 : viewState.radius / viewRadius)));
        canvas.drawRoundRect(track, viewRadius, viewRadius, paint);
        paint.setAlpha(255);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(viewState.buttonX, viewRadius, buttonRadius, paint);
        if (viewState.checkedLineColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(viewState.checkedLineColor);
            canvas.drawCircle(viewState.buttonX, viewRadius, buttonRadius, paint);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without animation and without notifying the listener. */
    public void setChecked(boolean checked) {
        // A running animation is stopped before the rest state is written, and animateState is
        // cleared after the cancel.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animateState = 0;
        this.checked = checked;
        applyRestState(viewState, checked);
        postInvalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the current checked value; nothing happens when no listener is set.
     */
    void notifyCheckedChange() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    boolean isAnimating() {
        // States 1, 3, 4 and 5 count as animating, dragging (2) does not, and 0 is idle.
        return animateState != 0 && animateState != 2;
    }

    boolean isDragging() {
        return animateState == 2;
    }

    /** The press held long enough: the knob follows the finger from now on. */
    void startDragging() {
        animateState = 1;
        // Before and after share the knob position, so the press fades in only the checked colour
        // and radius while the knob stays still.
        beforeState.copy(viewState);
        afterState.copy(viewState);
        afterState.checkStateColor = checkedColor;
        afterState.radius = viewRadius;
        animator.start();
    }

    /** Animates into the toggled state; the flip and the notification come at the end. */
    public void toggle() {
        // A tap during any animation other than a drag is ignored.
        if (isAnimating()) {
            return;
        }
        animateState = 5;
        beforeState.copy(viewState);
        applyRestState(afterState, !checked);
        animator.start();
    }

    private void settle(float x) {
        // The nearer side wins. With width 100, x 70 gives checked and x 30 gives unchecked;
        // exactly the middle counts as unchecked.
        boolean newChecked = x > getWidth() / 2f;
        beforeState.copy(viewState);
        applyRestState(afterState, newChecked);
        if (newChecked == checked) {
            animateState = 3;
        } else {
            // checked is updated here, before the animation runs; state 4 marks that the side
            // changed.
            checked = newChecked;
            animateState = 4;
        }
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes no touches.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pending start from an earlier press is cleared, so at most one is queued.
                removeCallbacks(dragStarter);
                postDelayed(dragStarter, DRAG_DELAY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    // Clamped to the knob limits: with limits 30 and 70, a finger at -10 puts the
                    // knob at 30.
                    viewState.buttonX = Math.max(buttonMinX, Math.min(buttonMaxX, event.getX()));
                    postInvalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(dragStarter);
                // A drag settles where the finger is. A release during the press animation cancels
                // it and settles. A release before dragStarter runs toggles.
                if (isDragging()) {
                    settle(event.getX());
                } else if (animateState == 1) {
                    animator.cancel();
                    settle(event.getX());
                } else {
                    toggle();
                }
                // The click is reported on each release, whichever path was taken.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(dragStarter);
                if (isDragging() || animateState == 1) {
                    animator.cancel();
                    // Passing the current side's limit settles back, because buttonMaxX lies past
                    // the middle and buttonMinX before it whenever the track is wider than tall.
                    settle(checked ? buttonMaxX : buttonMinX);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
