// Stand-in for MPAndroidChart's shrunk line data (com.github.mikephil.charting.d.i).
package com.github.mikephil.charting.d;

import java.util.List;

public final class i extends ChartData<j> {

    public i(List<String> xValues, j dataSet) {
        super(xValues, dataSet);
    }
}
