// Stand-in for Google Fit's DataPoint: a time and its field values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final Map<Field, Value> values = new HashMap<>();
    private long timestampNanos;

    DataPoint() {
    }

    /** Sets the time. */
    public DataPoint a(long timestamp, TimeUnit unit) {
        timestampNanos = unit.toNanos(timestamp);
        return this;
    }

    /** The value of a field, made on first use. */
    public Value a(Field field) {
        return values.computeIfAbsent(field, key -> new Value());
    }

}
