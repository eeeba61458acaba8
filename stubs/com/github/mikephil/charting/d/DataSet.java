// Stand-in for MPAndroidChart's data set base: entries, label and the value drawing the product sets (a).
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSet<E extends h> {

    private final List<E> entries;
    private final String label;
    private boolean drawValues = true;
    private float valueTextSize;

    public DataSet(List<E> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    /** Draws the values or not. */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    /** Sets the size of the value texts. */
    public void a(float size) {
        valueTextSize = size;
    }

    public List<E> getEntries() {
        return Collections.unmodifiableList(entries);
    }

}
