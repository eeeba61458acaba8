// Stand-in for MPAndroidChart's chart base: a plain view that keeps its data (the line chart draws
// it) and hands out its axes and legend to be set up; the other settings are kept and not read
// back. It renders nothing of its own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.Legend;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.d.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    private final Legend legend = new Legend();
    private final j xAxis = new j();
    private final l axisLeft = new l();
    private final l axisRight = new l();
    private T data;
    private String description;
    private int gridBackgroundColor;
    private int borderColor;
    private boolean highlightEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoomEnabled;
    private boolean touchEnabled = true;
    private int maxVisibleValueCount;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MPAndroidChart's Chart also recomputes ranges and lays out the axes, legend and description
     * when data is set; here only the view is invalidated, and the other settings are never drawn.
     */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public j getXAxis() {
        return xAxis;
    }

    public l getAxisLeft() {
        return axisLeft;
    }

    public l getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

}
