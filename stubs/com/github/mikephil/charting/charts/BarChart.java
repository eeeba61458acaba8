// Stand-in for MPAndroidChart's BarChart: keeps what it is given (see Chart), draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.d.a_2;

/**
 * Draws no bars, unlike MPAndroidChart's BarChart.
 */
public class BarChart extends Chart<a_2> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
