// Stand-in for MPAndroidChart's LineChart: keeps what it is given (see Chart) and draws its
// entries as one plain line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.d.i;

import java.util.List;

public class LineChart extends Chart<i> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int animationMillisX;
    private int animationMillisY;
    private boolean hardwareAccelerationEnabled;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Animates both axes over the given milliseconds. */
    public void a(int millisX, int millisY) {
        // Only stored; MPAndroidChart's animateXY would start the animation.
        animationMillisX = millisX;
        animationMillisY = millisY;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAccelerationEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getData() == null) {
            return;
        }
        List<h> entries = getData().getDataSet().getEntries();
        if (entries.size() < 2) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (h entry : entries) {
            min = Math.min(min, entry.getVal());
            max = Math.max(max, entry.getVal());
        }
        // The line spans the whole view, scaled between the lowest and highest value, with none of
        // the axes, offsets, circles or value labels MPAndroidChart draws.
        float range = max > min ? max - min : 1f;
        float stepX = getWidth() / (float) (entries.size() - 1);
        paint.setColor(getData().getDataSet().getColor());
        paint.setStrokeWidth(getData().getDataSet().getLineWidth());
        for (int index = 1; index < entries.size(); index++) {
            canvas.drawLine(
                    stepX * (index - 1), y(entries.get(index - 1), min, range),
                    stepX * index, y(entries.get(index), min, range), paint);
        }
    }

    private float y(h entry, float min, float range) {
        return getHeight() * (1f - (entry.getVal() - min) / range);
    }
}
