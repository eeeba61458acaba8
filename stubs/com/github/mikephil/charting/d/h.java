// Stand-in for MPAndroidChart's shrunk chart entry (com.github.mikephil.charting.d.h): a value at an x index.
package com.github.mikephil.charting.d;

public class h {

    private final float value;
    private final int xIndex;

    public h(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

}
