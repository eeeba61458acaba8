// Stand-in for Google Fit's DataSource, made by the builder b_2.
package com.google.android.gms.fitness.data;

public final class DataSource {

    private final String appPackageName;
    private final DataType dataType;
    private final String name;
    private final int type;

    DataSource(String appPackageName, DataType dataType, String name, int type) {
        this.appPackageName = appPackageName;
        this.dataType = dataType;
        this.name = name;
        this.type = type;
    }
}
