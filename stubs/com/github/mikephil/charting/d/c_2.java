// Stand-in for MPAndroidChart's shrunk bar entry (com.github.mikephil.charting.d.c).
package com.github.mikephil.charting.d;

public final class c_2 extends h {

    public c_2(float value, int xIndex) {
        super(value, xIndex);
    }
}
