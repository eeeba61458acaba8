/*
 * Handles the server's answer to saving a measurement alert. On success it confirms, stores the
 * returned alert on the handler's user and rebinds from it without a new load; on failure it only
 * stops the spinner.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementAlertSaveCallback implements Callback<MeasurementAlert> {
    final MeasurementAlertHandler handler;

    MeasurementAlertSaveCallback(MeasurementAlertHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(MeasurementAlert measurementAlert, Response response) {
        if (handler.aboutPersonFragment.isAdded()) {
            AppUtils.showSuccessMessage(R.string.alert_defined_successfully,
                    handler.aboutPersonFragment.getActivity());
            // update alert info locally
            handler.user.setMeasurementAlert(measurementAlert);
            // Rebinding from the captured user redraws the alert section with the saved limits;
            // the fragment's user field is not reassigned here.
            handler.aboutPersonFragment.bindUser(handler.user);
            // The spinner is stopped here because no loadUser call follows to stop it.
            handler.aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (handler.aboutPersonFragment.isAdded()) {
            handler.aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }
}
