/*
 * A View that draws a track circle, a progress arc starting at the top, and a thumb dot at the
 * arc's end, and that turns the angle of a touch into progress. progress and max are its only
 * state. Touch changes all go through updateProgress, which clamps the value, redraws and notifies
 * the listener; setMax lowers progress without notifying it. The listener hears
 * onStartTrackingTouch on down, progress changes as the finger moves, and onStopTrackingTouch
 * after the last reading on up or cancel.
 */
package com.rendalio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalio.R;

/**
 * A seek bar on a circle: progress runs clockwise from the top, 0 to max. It is moved by touching
 * the ring.
 */
public class CircularSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /**
     * After setMax it is at least 1, which keeps the divisions in onDraw and progressAt away from
     * zero.
     */
    private int max = 100;
    private int progress;
    private SeekBarChangeListener listener;

    public CircularSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels: at density 3 the stroke is 18 px. The progress arc uses the same width
        // so that it covers the track exactly.
        final float stroke = getResources().getDisplayMetrics().density * 6;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.seekbar_track, null));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.accent, null));
        thumbPaint.setColor(getResources().getColor(R.color.primary, null));
    }

    public void setOnSeekBarChangeListener(final SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Progress above the new maximum is lowered to it.
     */
    public void setMax(final int max) {
        // A value of 0 or less becomes 1.
        this.max = Math.max(1, max);
        // This lowering bypasses updateProgress, so the listener is not told about it.
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private void updateProgress(final int newProgress, final boolean fromUser) {
        // Clamped to 0..max. If the clamped value equals the current progress, nothing happens: no
        // redraw and no callback.
        final int clamped = Math.max(0, Math.min(max, newProgress));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float radius = getRadius();
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // For example, progress 25 of 100 sweeps 90 degrees from -90 (the top), so the arc ends at
        // three o'clock.
        final float sweep = 360f * progress / max;
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        // The thumb sits at the arc's end. Canvas y grows downward, so subtracting 90 puts sweep 0
        // at the top and makes positive sweeps run clockwise.
        final double angle = Math.toRadians(sweep - 90);
        // The thumb radius is 1.5 stroke widths.
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                trackPaint.getStrokeWidth() * 1.5f, thumbPaint);
    }

    private float getRadius() {
        // Half the smaller side minus two stroke widths. With a stroke of s, the thumb's outer
        // edge reaches radius plus 1.5s, which is half the side minus 0.5s, so it stays inside the
        // view.
        return Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth() * 2;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false lets touch events pass to the views beneath while the bar is disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the finger moves
                // around the ring.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // A tap jumps straight to the touched angle. Only the angle counts, so a touch
                // anywhere in the view moves the bar, not only one on the ring.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both take a final reading before onStopTrackingTouch, so the
                // listener has the last value before the stop call.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The progress at a touch point: its angle clockwise from the top of the circle.
     */
    private int progressAt(final float x, final float y) {
        final double dx = x - getWidth() / 2f;
        final double dy = y - getHeight() / 2f;
        // The swapped, negated arguments measure clockwise from the top: a point to the right
        // gives 90, above gives 0, below gives 180, and left gives -90, which becomes 270.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        // For example, 270 degrees with max 100 gives 75. Angles just left of the top round up to
        // max, and angles just right of it round down to 0.
        return (int) Math.round(degrees / 360 * max);
    }
}
