// Stand-in for MPAndroidChart's chart data base: x labels, one data set and the value formatter.
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public class ChartData<S extends DataSet<?>> {

    private final List<String> xValues;
    private final S dataSet;
    private com.github.mikephil.charting.h.j valueFormatter;

    public ChartData(List<String> xValues, S dataSet) {
        this.xValues = new ArrayList<>(xValues);
        this.dataSet = dataSet;
    }

    /** Sets the value formatter. */
    public void a(com.github.mikephil.charting.h.j valueFormatter) {
        // Only stored; MPAndroidChart's ChartData passes it to every data set.
        this.valueFormatter = valueFormatter;
    }

    public S getDataSet() {
        return dataSet;
    }

}
