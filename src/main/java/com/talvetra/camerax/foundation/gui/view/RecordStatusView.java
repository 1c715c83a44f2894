/*
 * The whole shutter is drawn in onDraw from three inputs: the selected state picks the inner disc
 * colour, and the finished progress angle plus the current offset sets the red arc. Callers push
 * state through setProgress, setOffset and setStatus. Only setStatus and reset redraw at once; the
 * other two setters take effect on the next draw. The completion listener is only stored and
 * returned here.
 */
package com.talvetra.camerax.foundation.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


/**
 * The ring of the shutter. The recorded segments fill it clockwise from the top (progress, in
 * degrees of the longest recording) and offset is the part of the segment being recorded; when
 * the two reach 360 the recording is full. Selected, the inner disc shows the recording colour.
 */
public class RecordStatusView extends View {

    public enum Status {
        normal, recording, maxProgress
    }

    /** The degrees of the ring the finished segments fill. */
    public static class RecordProgress {
        /**
         * Written only by the enclosing view, through setProgress and reset; outside code reads it
         * via getAngle.
         */
        private float angle;

        public float getAngle() {
            return angle;
        }
    }

    private Status status = Status.normal;
    private final RecordProgress recordProgress = new RecordProgress();
    private float offset;
    private RecordCompleteListener completeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RecordStatusView(Context context) {
        this(context, null);
    }

    public RecordStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public RecordProgress getRecordProgress() {
        return recordProgress;
    }

    /**
     * No invalidate here, so the arc keeps its old length until something else redraws the view.
     */
    public void setProgress(float angle) {
        recordProgress.angle = angle;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public RecordCompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(RecordCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /** An empty ring, nothing recorded. */
    public void reset() {
        status = Status.normal;
        recordProgress.angle = 0f;
        offset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke and radius both come from the shorter side. For a 150x150 view: stroke 10 and
        // radius 65, so the ring spans 60 to 70 and stays inside the view. The inner disc gets
        // radius 50, leaving a 10px gap.
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? Color.parseColor("#ff5467") : Color.WHITE);
        canvas.drawCircle(cx, cy, radius - stroke * 1.5f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#66ffffff"));
        canvas.drawArc(bounds, 0f, 360f, false, paint);
        // The sum is capped so the arc never sweeps past a full circle. Progress 300 plus offset
        // 90 gives 390, drawn as 360. A sum of zero or less draws no red arc.
        float sweep = Math.min(360f, recordProgress.angle + offset);
        if (sweep > 0f) {
            paint.setColor(Color.parseColor("#ff5467"));
            // A start angle of -90 is the top of the circle, and a positive sweep runs clockwise
            // from there.
            canvas.drawArc(bounds, -90f, sweep, false, paint);
        }
    }
}
