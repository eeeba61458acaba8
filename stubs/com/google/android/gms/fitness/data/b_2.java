// Stand-in for Google Fit's shrunk com.google.android.gms.fitness.data.b, the DataSource builder.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class b_2 {

    private String appPackageName;
    private DataType dataType;
    private String name;
    private int type;

    /** Sets the app package from the context. */
    public b_2 a(Context context) {
        appPackageName = context.getPackageName();
        return this;
    }

    /** Sets the data type. */
    public b_2 a(DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    /** Sets the name. */
    public b_2 a(String name) {
        this.name = name;
        return this;
    }

    /** Sets the source type. */
    public b_2 a(int type) {
        this.type = type;
        return this;
    }

    /** Builds the data source. */
    public DataSource a() {
        // Builds without checks; Google Fit's build throws IllegalStateException when no data type
        // is set.
        return new DataSource(appPackageName, dataType, name, type);
    }
}
