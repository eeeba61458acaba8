// Stand-in for Google Fit's Value: one field value of a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private float value;

    Value() {
    }

    /** Sets the value. */
    public void a(float value) {
        // No format check; Google Fit throws unless the field holds floats.
        this.value = value;
    }

}
