/*
 * Handles the answer to creating a periodic measurement. On success it confirms and reloads the
 * person from the network to show the new schedule; on failure it only stops the spinner.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.shared.models.measurements.PeriodicMeasurement;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PeriodicMeasurementSaveCallback implements Callback<PeriodicMeasurement> {
    final PeriodicMeasurementHandler handler;

    PeriodicMeasurementSaveCallback(PeriodicMeasurementHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(PeriodicMeasurement periodicMeasurement, Response response) {
        // Unlike the alert save, the returned measurement is not stored locally; the network
        // reload supplies it, and UserLoadCallback stops the spinner.
        if (handler.aboutPersonFragment.isAdded()) {
            AppUtils.showSuccessMessage(R.string.periodic_measurement_defined_successfully,
                    handler.aboutPersonFragment.getActivity());

            // reload user info
            handler.aboutPersonFragment.loadUser(handler.user, true);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (handler.aboutPersonFragment.isAdded()) {
            handler.aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }
}
