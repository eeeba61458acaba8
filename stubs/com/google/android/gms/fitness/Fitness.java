// Stand-in for Google Fit's entry point (Fitness; fields i, o, k, p as the product calls them).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {

    /** The Fit APIs the product's clients add (i, o, k). */
    public static final Api i = new Api("Fitness.i");

    public static final Api o = new Api("Fitness.o");

    public static final Api k = new Api("Fitness.k");

    /** The history service. */
    public static final HistoryApi p = new HistoryApi();

    private Fitness() {
    }
}
