package com.rendalio.utils;

import android.content.Context;

import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.h.j;
import com.rendalio.R;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.Pulse;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the four pulse charts of a Measurement. Each method changes the passed chart in place and
 * returns early, leaving the chart as it was, when there are fewer than two pulses.
 */
public class ChartHelper {

    /**
     * One formatter instance serves every chart and axis; sharing it works because ValueFormatter
     * keeps no state.
     */
    private static final j labelFormatter = new ValueFormatter();
    private static final String tag = ChartHelper.class.getSimpleName();

    public static void drawLineChart(Measurement measurement, LineChart lineChart, Context context) {
        ArrayList<Pulse> yValues = measurement.getPulses();
        // A null list or fewer than two pulses goes to ErrorReporter as a warning and nothing is
        // drawn. This check also keeps Collections.min/max below from ever seeing an empty list.
        if (yValues == null || yValues.size() < 2) {
            ErrorReporter.logWarning(tag, new Exception("Not enough values to draw the chart."));
            return;
        }

        ArrayList<h> entries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        // Each entry's x position is its index in getPulses(), so the line follows list order. The
        // x label is the rounded rate itself, not a time.
        for (int i = 0; i < yValues.size(); i++) {
            Pulse pulse = yValues.get(i);
            entries.add(new h (pulse.getRoundedRate(), i));
            xValues.add(String.valueOf(pulse.getRoundedRate()));
        }

        // Set the entries
        String label = context.getString(R.string.values);
        com.github.mikephil.charting.d.j dataSet = new com.github.mikephil.charting.d.j(entries, label);
        dataSet.c(context.getResources().getColor(R.color.primary));
        dataSet.b(1.5f);

        // Set the settings for the dataSet
        dataSet.b(false);
        dataSet.a(false);

        i data = new i(xValues, dataSet);
        data.a(labelFormatter);

        // Set the settings for the Y axis on the right side
        l yAxisRight = lineChart.getAxisRight();
        yAxisRight.b(true);
        yAxisRight.c(false);
        yAxisRight.a(false);

        // Set the settings for the Y axis on the left side
        l yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.a(labelFormatter);
        yAxisLeft.e(false);

        // Set the range
        float minY = Collections.min(yValues).getRoundedRate();
        minY -= 20;
        yAxisLeft.a(minY);
        float maxY = Collections.max(yValues).getRoundedRate();
        maxY += 20;
        yAxisLeft.b(maxY);

        // Set the settings for the X axis on the bottom
        com.github.mikephil.charting.c.j xAxis = lineChart.getXAxis();
        xAxis.c(false);
        xAxis.b(true);
        xAxis.a(false);

        // Set some general properties
        lineChart.setDescription("");
        lineChart.setGridBackgroundColor(context.getResources().getColor(R.color.white));
        lineChart.setBorderColor(context.getResources().getColor(R.color.primary_light));
        lineChart.setHighlightEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(true);

        // Set the data
        lineChart.setData(data);
        lineChart.getLegend().d(false);

        // Animation
        lineChart.setTouchEnabled(false);
        lineChart.a(1000, 1000);
    }

    /**
     * Same entries, labels and axis range as drawLineChart. This version differs in dataset
     * styling, a visible value cap of 13 and enabled touch, highlight and double-tap zoom.
     */
    public static void drawDetailedLineChart(Measurement measurement, LineChart lineChart, Context context) {
        ArrayList<Pulse> yValues = measurement.getPulses();
        // Same guard as drawLineChart: nothing is drawn below two pulses, which keeps min/max off
        // an empty list.
        if (yValues == null || yValues.size() < 2) {
            ErrorReporter.logWarning(tag, new Exception("Not enough values to draw the chart."));
            return;
        }

        ArrayList<h> entries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        for (int i = 0; i < yValues.size(); i++) {
            Pulse pulse = yValues.get(i);
            entries.add(new h (pulse.getRoundedRate(), i));
            xValues.add(String.valueOf(pulse.getRoundedRate()));
        }

        // Set the entries
        String label = context.getString(R.string.values);
        com.github.mikephil.charting.d.j dataSet = new com.github.mikephil.charting.d.j(entries, label);
        dataSet.c(context.getResources().getColor(R.color.primary));
        dataSet.b(1.8f);

        // Set the settings for the points
        dataSet.b(true);
        dataSet.f(context.getResources().getColor(R.color.accent));
        dataSet.a(true);
        dataSet.a(12f);

        i data = new i(xValues, dataSet);
        data.a(labelFormatter);

        // Set the settings for the Y axis on the right side
        l yAxisRight = lineChart.getAxisRight();
        yAxisRight.b(true);
        yAxisRight.c(false);
        yAxisRight.a(false);

        // Set the settings for the Y axis on the left side
        l yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.a(labelFormatter);
        yAxisLeft.e(false);

        // Set the range
        float minY = Collections.min(yValues).getRoundedRate();
        minY -= 20;
        yAxisLeft.a(minY);
        float maxY = Collections.max(yValues).getRoundedRate();
        maxY += 20;
        yAxisLeft.b(maxY);

        // Set the settings for the X axis on the bottom
        com.github.mikephil.charting.c.j xAxis = lineChart.getXAxis();
        xAxis.c(false);
        xAxis.b(true);
        xAxis.a(false);

        // Set some general properties
        lineChart.setDescription("");
        lineChart.setGridBackgroundColor(context.getResources().getColor(R.color.white));
        lineChart.setBorderColor(context.getResources().getColor(R.color.primary_light));
        lineChart.setHighlightEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setMaxVisibleValueCount(13);
        lineChart.setPinchZoom(false);

        // Set the data
        lineChart.setData(data);
        lineChart.getLegend().d(false);

        lineChart.setTouchEnabled(true);

        // Hardware acceleration
        lineChart.setHardwareAccelerationEnabled(true);
    }

    /**
     * Draws three bars that count pulses per rate band, so the order of the pulses does not
     * matter.
     */
    public static void drawBarChart(Measurement measurement, BarChart barChart, Context context) {
        ArrayList<Pulse> yValues = measurement.getPulses();
        if (yValues == null || yValues.size() < 2) {
            ErrorReporter.logWarning(tag, new Exception("Not enough values to draw the chart."));
            return;
        }

        // Split all values into three sections: bradycardia, normal and tachycardia
        int bradycardia = 0;
        int normal = 0;
        int tachycardia = 0;

        // The bands are below 55, 55 to 75 inclusive, and above 75. Every pulse lands in exactly
        // one band, so the counts sum to the pulse count: rates 50, 55, 75 and 76 give 1, 2 and 1.
        for (Pulse pulse : yValues) {
            if (pulse.getRoundedRate() >= 55 && pulse.getRoundedRate() <= 75) { // Normal
                normal++;
            } else if (pulse.getRoundedRate() < 55) { // Bradycardia
                bradycardia++;
            } else { // Tachycardia
                tachycardia++;
            }
        }

        ArrayList<com.github.mikephil.charting.d.c_2> values = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        // Index 0, 1 and 2 ties each count to the label at the same position in xValues and the
        // colour at the same position in the array below. Reordering one of these lists means
        // reordering all three.
        values.add(new com.github.mikephil.charting.d.c_2(bradycardia, 0));
        values.add(new com.github.mikephil.charting.d.c_2(normal, 1));
        values.add(new com.github.mikephil.charting.d.c_2(tachycardia, 2));

        xValues.add(context.getString(R.string.lower_bar_chart_range_label)); // Below 55 is lower than normal
        xValues.add(context.getString(R.string.middle_bar_chart_range_label)); // 55 to 75 is normal
        xValues.add(context.getString(R.string.upper_bar_chart_range_label)); // Above 75 is higher than normal

        // Set the entries
        String label = context.getString(R.string.values);
        com.github.mikephil.charting.d.b_2 dataSet = new com.github.mikephil.charting.d.b_2(values, label);
        // Colours go by bar index: lower band, normal band, then upper band.
        dataSet.a(new int[]{context.getResources().getColor(R.color.primary_light),
                context.getResources().getColor(R.color.primary),
                context.getResources().getColor(R.color.red_light)});

        // Set the settings for the points
        dataSet.a(true);
        dataSet.a(10f);

        com.github.mikephil.charting.d.a_2 data = new com.github.mikephil.charting.d.a_2(xValues, dataSet);
        data.a(labelFormatter);

        // Set the settings for the Y axis on the right side
        l yAxisRight = barChart.getAxisRight();
        yAxisRight.b(true);
        yAxisRight.c(false);
        yAxisRight.a(false);

        // Set the settings for the Y axis on the left side
        l yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.a(labelFormatter);

        // Set the settings for the X axis on the bottom
        com.github.mikephil.charting.c.j xAxis = barChart.getXAxis();
        xAxis.c(true);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.a(k.BOTTOM);

        // Set some general properties
        barChart.setDescription("");
        barChart.setGridBackgroundColor(context.getResources().getColor(R.color.white));
        barChart.setBorderColor(context.getResources().getColor(R.color.primary_light));
        barChart.setHighlightEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setMaxVisibleValueCount(10);
        barChart.setPinchZoom(true);

        // Set the data
        barChart.setData(data);
        barChart.getLegend().d(false);

        barChart.setTouchEnabled(false);
    }

    /**
     * Same bands, counts and labels as drawBarChart. This version differs only in touch and zoom
     * settings and one dataset value.
     */
    public static void drawDetailedBarChart(Measurement measurement, BarChart barChart, Context context) {
        ArrayList<Pulse> yValues = measurement.getPulses();
        if (yValues == null || yValues.size() < 2) {
            ErrorReporter.logWarning(tag, new Exception("Not enough values to draw the chart."));
            return;
        }

        // Split all values into three sections: bradycardia, normal and tachycardia
        int bradycardia = 0;
        int normal = 0;
        int tachycardia = 0;

        // These band limits must stay identical to drawBarChart's, so both charts put each pulse
        // in the same band.
        for (Pulse pulse : yValues) {
            if (pulse.getRoundedRate() >= 55 && pulse.getRoundedRate() <= 75) { // Normal
                normal++;
            } else if (pulse.getRoundedRate() < 55) { // Bradycardia
                bradycardia++;
            } else { // Tachycardia
                tachycardia++;
            }
        }

        ArrayList<com.github.mikephil.charting.d.c_2> values = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        values.add(new com.github.mikephil.charting.d.c_2(bradycardia, 0));
        values.add(new com.github.mikephil.charting.d.c_2(normal, 1));
        values.add(new com.github.mikephil.charting.d.c_2(tachycardia, 2));

        xValues.add(context.getString(R.string.lower_bar_chart_range_label)); // Below 55 is lower than normal
        xValues.add(context.getString(R.string.middle_bar_chart_range_label)); // 55 to 75 is normal
        xValues.add(context.getString(R.string.upper_bar_chart_range_label)); // Above 75 is higher than normal

        // Set the entries
        String label = context.getString(R.string.values);
        com.github.mikephil.charting.d.b_2 dataSet = new com.github.mikephil.charting.d.b_2(values, label);
        dataSet.a(new int[]{context.getResources().getColor(R.color.primary_light),
                context.getResources().getColor(R.color.primary),
                context.getResources().getColor(R.color.red_light)});

        // Set the settings for the points
        dataSet.a(true);
        dataSet.a(12f);

        com.github.mikephil.charting.d.a_2 data = new com.github.mikephil.charting.d.a_2(xValues, dataSet);
        data.a(labelFormatter);

        // Set the settings for the Y axis on the right side
        l yAxisRight = barChart.getAxisRight();
        yAxisRight.b(true);
        yAxisRight.c(false);
        yAxisRight.a(false);

        // Set the settings for the Y axis on the left side
        l yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.a(labelFormatter);

        // Set the settings for the X axis on the bottom
        com.github.mikephil.charting.c.j xAxis = barChart.getXAxis();
        xAxis.c(true);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.a(k.BOTTOM);

        // Set some general properties
        barChart.setDescription("");
        barChart.setGridBackgroundColor(context.getResources().getColor(R.color.white));
        barChart.setBorderColor(context.getResources().getColor(R.color.primary_light));
        barChart.setHighlightEnabled(false);
        barChart.setDoubleTapToZoomEnabled(true);
        barChart.setMaxVisibleValueCount(10);
        barChart.setPinchZoom(false);

        // Set the data
        barChart.setData(data);
        barChart.getLegend().d(false);

        barChart.setTouchEnabled(true);
    }
}
