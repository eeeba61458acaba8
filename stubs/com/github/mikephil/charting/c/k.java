// Stand-in for MPAndroidChart's shrunk X axis position (com.github.mikephil.charting.c.k).
package com.github.mikephil.charting.c;

public enum k {
    /**
     * Only BOTTOM; MPAndroidChart's XAxisPosition also has TOP, BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    BOTTOM
}
