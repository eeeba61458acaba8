// Stand-in for MPAndroidChart's shrunk line data set (com.github.mikephil.charting.d.j).
package com.github.mikephil.charting.d;

import java.util.List;

public final class j extends DataSet<h> {

    private int color;
    private float lineWidth;
    private boolean drawCircles = true;
    private int circleColor;

    public j(List<h> entries, String label) {
        super(entries, label);
    }

    /** Sets the line colour. */
    public void c(int color) {
        this.color = color;
    }

    /** Sets the line width. */
    public void b(float width) {
        lineWidth = width;
    }

    /** Draws circles at the points or not. */
    public void b(boolean enabled) {
        drawCircles = enabled;
    }

    /** Sets the circle colour. */
    public void f(int color) {
        circleColor = color;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

}
