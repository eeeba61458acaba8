// Stand-in for Google Fit's DataType (m: heart rate, as the product calls it).
package com.google.android.gms.fitness.data;

public final class DataType {

    /** Heart rate in beats per minute. */
    public static final DataType m = new DataType("com.google.heart_rate.bpm");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}
