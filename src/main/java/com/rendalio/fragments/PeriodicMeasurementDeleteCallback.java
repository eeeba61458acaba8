/*
 * Handles the server's answer to deleting the periodic measurement. On success it confirms and
 * reloads the person from the network so the section is redrawn from fresh data; on failure it
 * only stops the spinner PeriodicMeasurementHandler started.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.shared.models.measurements.PeriodicMeasurement;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PeriodicMeasurementDeleteCallback implements Callback<PeriodicMeasurement> {
    final PeriodicMeasurementHandler handler;

    PeriodicMeasurementDeleteCallback(PeriodicMeasurementHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(PeriodicMeasurement periodicMeasurement, Response response) {
        // The spinner is not turned off on success, because loadUser keeps it running and
        // UserLoadCallback stops it.
        if (handler.aboutPersonFragment.isAdded()) {
            AppUtils.showSuccessMessage(R.string.periodic_measurement_delete_confirmation,
                    handler.aboutPersonFragment.getActivity());
            // reload user info
            handler.aboutPersonFragment.loadUser(handler.user, true);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (handler.aboutPersonFragment.isAdded()) {
            // Failure shows nothing to the viewer, and the periodic section keeps its last state.
            handler.aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }
}
