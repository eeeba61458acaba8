/*
 * Receives the full measurement requested by MeasurementDetailFragment. On success it rebinds the
 * fragment's views and charts, and on success or failure it stops the spinner.
 */
package com.rendalio.fragments;

import com.rendalio.shared.models.measurements.Measurement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementFetchCallback implements Callback<Measurement> {

    final MeasurementDetailFragment fragment;

    MeasurementFetchCallback(MeasurementDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Measurement measurement, Response response) {
        // A response arriving after the fragment is detached is dropped, so nothing touches that
        // fragment's views.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.bindMeasurement(measurement);
        fragment.showCharts(measurement);

        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.refreshLayout.setRefreshing(false);
    }
}
