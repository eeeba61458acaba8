/*
 * Opens the full-screen chart activity for the measurement captured at construction. It passes the
 * fragment's user field, read only at click time, together with the fragment's current host
 * activity.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.activities.ChartActivity;
import com.rendalio.shared.models.measurements.Measurement;

class ChartClickListener implements View.OnClickListener {
    final MeasurementDetailFragment fragment;
    final Measurement measurement;

    ChartClickListener(MeasurementDetailFragment fragment, Measurement measurement) {
        this.fragment = fragment;
        this.measurement = measurement;
    }

    @Override
    public void onClick(View v) {
        // Launch full screen charts
        ChartActivity.start(fragment.user, measurement, fragment.getActivity());
    }
}
