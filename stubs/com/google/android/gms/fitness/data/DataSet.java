// Stand-in for Google Fit's DataSet: the data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Creates an empty data set. */
    public static DataSet a(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /** Creates a data point, not yet added. */
    public DataPoint a() {
        return new DataPoint();
    }

    /** Adds a data point. */
    public void a(DataPoint dataPoint) {
        // No check here; Google Fit throws IllegalArgumentException on invalid point data.
        dataPoints.add(dataPoint);
    }
}
