/*
 * Turns touches into tick indices and back into pixels. onTouchEvent maps the touch x to an index
 * with indexAt, and movePin picks the dragged pin and keeps it from crossing the other. updatePins
 * then stores the pair, redraws and tells the listener. onDraw maps leftIndex and rightIndex back
 * to x with xOf, over the width minus a 16 dp inset on each side. The indices and draggedPin are
 * shared between touch handling and drawing, and the listener receives both indices and their tick
 * values as text.
 */
package com.rendalio.views.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalio.R;

/**
 * A horizontal bar with two pins on ticks of one unit from {@link #getTickStart()} to
 * {@link #getTickEnd()}. Index 0 is the first tick. The pins start at both ends and are moved by
 * dragging.
 */
public class RangeBar extends View {

    /**
     * With these defaults getTickCount is (int) (220 - 30) + 1 = 191, so indices run from 0 to 190
     * and show the values 30 to 220.
     */
    private static final float DEFAULT_TICK_START = 30;
    private static final float DEFAULT_TICK_END = 220;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float tickStart = DEFAULT_TICK_START;
    private float tickEnd = DEFAULT_TICK_END;
    private int leftIndex;
    /**
     * This is set from getTickCount during construction, which works only because tickStart and
     * tickEnd are declared, and so initialised, above this field.
     */
    private int rightIndex = getTickCount() - 1;
    /**
     * The pin a touch moves: -1 none, 0 left, 1 right.
     */
    private int draggedPin = -1;
    private RangeBarChangeListener listener;

    public RangeBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        barPaint.setStrokeWidth(2 * density);
        barPaint.setColor(getResources().getColor(R.color.seekbar_track, null));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setColor(getResources().getColor(R.color.accent, null));
        pinPaint.setColor(getResources().getColor(R.color.primary, null));
        textPaint.setColor(getResources().getColor(R.color.primary_dark, null));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (56 * density));
    }

    public void setOnRangeBarChangeListener(final RangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public int getTickCount() {
        return (int) (tickEnd - tickStart) + 1;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private void updatePins(final int left, final int right) {
        // Returning when nothing changed means repeated moves over the same tick neither redraw
        // nor call the listener again.
        if (left == leftIndex && right == rightIndex) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftIndex, rightIndex, valueAt(leftIndex), valueAt(rightIndex));
        }
    }

    private String valueAt(final int index) {
        // The index is an offset from tickStart, cut to an int: with the defaults, index 95 gives
        // "125".
        return String.valueOf((int) (tickStart + index));
    }

    private float padding() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float xOf(final int index) {
        final float width = getWidth() - 2 * padding();
        // Index 0 maps to the left inset and the last index to the right inset, linearly in
        // between.
        return padding() + width * index / (getTickCount() - 1);
    }

    private int indexAt(final float x) {
        final float width = getWidth() - 2 * padding();
        // Before layout the width is zero or negative, so every touch maps to index 0 instead of
        // being divided by that width.
        if (width <= 0) {
            return 0;
        }
        // This rounds to the nearest tick and clamps touches outside the track. For example, at
        // density 1 and a width of 1000 px the track is 968 px, so x = 500 gives round(484 / 968 ×
        // 190) = 95.
        final int index = Math.round((x - padding()) / width * (getTickCount() - 1));
        return Math.max(0, Math.min(getTickCount() - 1, index));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The track sits at two thirds of the height so that the value labels, drawn two radii
        // above it, stay inside the view.
        final float y = getHeight() * 2 / 3f;
        final float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawLine(padding(), y, getWidth() - padding(), y, barPaint);
        // Drawing order matters: the range goes over the thinner track and under the pins and
        // labels, so each later item lies on top.
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, radius, pinPaint);
        canvas.drawCircle(xOf(rightIndex), y, radius, pinPaint);
        canvas.drawText(valueAt(leftIndex), xOf(leftIndex), y - 2 * radius, textPaint);
        canvas.drawText(valueAt(rightIndex), xOf(rightIndex), y - 2 * radius, textPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes no touches, so they go on to the parent.
            return false;
        }
        final int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the gesture while a pin is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer pin is taken; on a tie, the one the touch lies beyond.
                draggedPin = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                        || (Math.abs(index - leftIndex) == Math.abs(index - rightIndex) && index < leftIndex) ? 0 : 1;
                // The chosen pin jumps to the touched tick at once. When both pins share a tick, a
                // touch left of it takes the left pin and any other touch takes the right, so
                // either pin can be pulled away.
                movePin(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                movePin(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied before draggedPin is cleared, so the pin ends on
                // the last touched tick; later moves without a new down change nothing.
                movePin(index);
                draggedPin = -1;
                return true;
            default:
                // Other actions, such as extra pointers, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void movePin(final int index) {
        if (draggedPin == 0) {
            // Clamping to the other pin lets the pins meet but never cross: with the right pin at
            // 100, dragging the left pin to 120 leaves it at 100.
            updatePins(Math.min(index, rightIndex), rightIndex);
        } else if (draggedPin == 1) {
            updatePins(leftIndex, Math.max(index, leftIndex));
        }
    }
}
