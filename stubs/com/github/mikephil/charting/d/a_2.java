// Stand-in for MPAndroidChart's shrunk bar data (com.github.mikephil.charting.d.a).
package com.github.mikephil.charting.d;

import java.util.List;

public final class a_2 extends ChartData<b_2> {

    public a_2(List<String> xValues, b_2 dataSet) {
        super(xValues, dataSet);
    }
}
