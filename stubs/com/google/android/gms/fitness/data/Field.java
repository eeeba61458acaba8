// Stand-in for Google Fit's Field (f: beats per minute, as the product calls it).
package com.google.android.gms.fitness.data;

public final class Field {

    /** Beats per minute. */
    public static final Field f = new Field("bpm");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
