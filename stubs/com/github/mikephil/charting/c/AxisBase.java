// Stand-in for MPAndroidChart's axis base: keeps the drawing switches the product sets (a, b, c).
package com.github.mikephil.charting.c;

public class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    /** Draws grid lines or not. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Draws the axis line or not. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Draws labels or not. */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

}
