// Stand-in for MPAndroidChart's shrunk Y axis (com.github.mikephil.charting.c.l).
package com.github.mikephil.charting.c;

public final class l extends AxisBase {

    private com.github.mikephil.charting.h.j valueFormatter;
    private boolean startAtZero = true;
    private float minimum = Float.NaN;
    private float maximum = Float.NaN;

    /** Sets the label formatter. */
    public void a(com.github.mikephil.charting.h.j valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Starts the axis at zero or not. */
    public void e(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** Sets the lowest value. */
    public void a(float minimum) {
        this.minimum = minimum;
    }

    /** Sets the highest value. */
    public void b(float maximum) {
        this.maximum = maximum;
    }

}
