// Stand-in for MPAndroidChart's shrunk value formatter interface (com.github.mikephil.charting.h.j).
package com.github.mikephil.charting.h;

public interface j {

    /** The label of a value. */
    String a(float value);
}
