/*
 * Draws a horizontal slider and turns touches into a value between min and max. The track is inset
 * by the thumb radius at both ends, and xOf and valueAt convert between a value and an x position
 * on that inset track, so drawing and touch agree. A drag reports every move, and on release or
 * cancel reports the value twice more. setProgress skips the release callback, and
 * ConfigBuilder.build changes the value without any callback. Every stored progress passes through
 * clamp against the current min and max.
 */
package com.talvetra.camerax.gui.view.customseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The beauty panels' slider. Seek mode 0 fills the track from min; seek mode 1 is two-sided and
 * fills from the middle of the range. Values run from min to max (configured through
 * getConfigBuilder()...build()); listeners hear every move, the value on release, and the final
 * value after setProgress.
 */
public class DokiSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(DokiSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(DokiSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(DokiSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    /** Collects min, max, seek mode and progress; build() applies them to the bar without telling the listener. */
    public class ConfigBuilder {
        /**
         * Each field starts from the bar's values at the moment getConfigBuilder is called, so a
         * chain that sets only max keeps the current min, seek mode and progress.
         */
        private float min = DokiSeekBar.this.min;
        private float max = DokiSeekBar.this.max;
        private int seekMode = DokiSeekBar.this.seekMode;
        private float progress = DokiSeekBar.this.progress;

        public ConfigBuilder setMin(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder setMax(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder setSeekMode(int seekMode) {
            this.seekMode = seekMode;
            return this;
        }

        public ConfigBuilder min(float min) {
            return setMin(min);
        }

        public ConfigBuilder min(int min) {
            return setMin(min);
        }

        public ConfigBuilder max(float max) {
            return setMax(max);
        }

        public ConfigBuilder seekMode(int seekMode) {
            return setSeekMode(seekMode);
        }

        /** The value the bar shows once built. */
        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public ConfigBuilder progress(int progress) {
            return progress((float) progress);
        }

        public void build() {
            DokiSeekBar.this.min = min;
            // Raising max to min keeps the range from inverting: min 50 with max 10 builds a
            // zero-width range, where xOf puts every value at the left end and clamp pins progress
            // to 50.
            DokiSeekBar.this.max = Math.max(max, min);
            DokiSeekBar.this.seekMode = seekMode;
            // clamp reads the bar's own min and max, which is why they are assigned above before
            // progress is clamped.
            DokiSeekBar.this.progress = clamp(progress);
            invalidate();
        }
    }

    private float min = 0f;
    private float max = 100f;
    private int seekMode = 0;
    private float progress = 0f;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DokiSeekBar(Context context) {
        this(context, null);
    }

    public DokiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DokiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        // Math.round rounds halves up, so 49.5 is reported as 50 while getProgressFloat keeps
        // 49.5.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float value) {
        // Out-of-range values are pinned: with a range of 0 to 100, setProgress(150) stores and
        // reports 100.
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        // The thumb's diameter is half the view height, and the same radius insets the track so
        // the thumb stays inside the view.
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float left = thumbRadius();
        float right = getWidth() - thumbRadius();
        // Example: width 220 and height 40 give radius 10 and a track from 10 to 210; with min 0
        // and max 100, value 25 lands at 10 + 200 × 0.25 = 60. A zero range returns the left end
        // instead of dividing by zero.
        return max == min ? left : left + (right - left) * (value - min) / (max - min);
    }

    private float valueAt(float x) {
        float left = thumbRadius();
        float right = getWidth() - thumbRadius();
        // The inverse of xOf: in that example x 60 gives 25. Touches past either end clamp to min
        // or max, and a view too narrow for its thumb always gives min.
        return right <= left ? min : clamp(min + (max - min) * (x - left) / (right - left));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(density * 2);
        paint.setColor(Color.argb(80, 0, 0, 0));
        canvas.drawLine(thumbRadius(), cy, getWidth() - thumbRadius(), cy, paint);
        // Seek mode 1 fills from the midpoint: with a range of −100 to 100 the fill starts at
        // value 0 and runs left for negative progress. Any other mode fills from min.
        float from = seekMode == 1 ? xOf((min + max) / 2f) : xOf(min);
        paint.setColor(Color.parseColor("#FF5467"));
        canvas.drawLine(from, cy, xOf(progress), cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(progress), cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag until release or cancel hands
                // control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                progress = valueAt(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), progress);
                }
                // Consuming the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    // A cancelled gesture is reported as a release too, so the value reached by
                    // the drag stands.
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress);
                }
                performClick();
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
