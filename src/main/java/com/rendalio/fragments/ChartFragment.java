/*
 * Renders one measurement as a chart page, chosen by a position index and a ChartMode passed
 * through the fragment arguments. newInstance packs the arguments and onCreateView unpacks them.
 * Position 0 inflates a line chart and position 1 a bar chart, and the mode picks ChartHelper's
 * standard or detailed drawing.
 */
package com.rendalio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.rendalio.R;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.utils.ChartHelper;

public class ChartFragment extends BaseFragment {

    /**
     * position must be 0 or 1 for onCreateView to build a view; the mode is stored as a
     * Serializable, which every Java enum is.
     */
    public static ChartFragment newInstance(final int position, final ChartMode mode, final Measurement measurement) {
        final ChartFragment fragment = new ChartFragment();
        final Bundle data = new Bundle();
        data.putInt("position", position);
        data.putParcelable("measurement", measurement);
        data.putSerializable("chart_mode", mode);

        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final int position = getArguments().getInt("position");
        final Measurement measurement = getArguments().getParcelable("measurement");
        final ChartMode mode = (ChartMode) getArguments().getSerializable("chart_mode");
        // Stays null for any position other than 0 or 1, so no view is returned.
        View rootView = null;

        switch (position) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_chart_line, container, false);

                final LineChart lineChart = (LineChart) rootView.findViewById(R.id.fragment_chart_line_chart);
                // FULLSCREEN draws the detailed variant of the same measurement.
                switch(mode) {
                    case STANDARD:
                        ChartHelper.drawLineChart(measurement, lineChart, getActivity());
                        break;
                    case FULLSCREEN:
                        ChartHelper.drawDetailedLineChart(measurement, lineChart, getActivity());
                        break;
                }
                break;

            case 1:
                // The bar chart uses the same layout in both modes; only the drawing call differs.
                rootView = inflater.inflate(R.layout.fragment_chart_bar_fullscreen, container, false);

                final BarChart barChart = (BarChart) rootView.findViewById(R.id.fragment_chart_bar_chart);
                switch(mode){
                    case STANDARD:
                        ChartHelper.drawBarChart(measurement, barChart, getActivity());
                        break;
                    case FULLSCREEN:
                        ChartHelper.drawDetailedBarChart(measurement, barChart, getActivity());
                        break;
                }
                break;
        }
        return rootView;
    }
}
