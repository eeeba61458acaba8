// Stand-in for MPAndroidChart's shrunk bar data set (com.github.mikephil.charting.d.b).
package com.github.mikephil.charting.d;

import java.util.List;

public final class b_2 extends DataSet<c_2> {

    private int[] colors = new int[0];

    public b_2(List<c_2> entries, String label) {
        super(entries, label);
    }

    /** Sets the bar colours, by bar index. */
    public void a(int[] colors) {
        this.colors = colors.clone();
    }

}
