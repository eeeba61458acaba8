// Stand-in for MPAndroidChart's shrunk X axis (com.github.mikephil.charting.c.j).
package com.github.mikephil.charting.c;

public final class j extends AxisBase {

    private k position;

    /** Sets where the axis is drawn. */
    public void a(k position) {
        this.position = position;
    }

}
