/*
 * Handles the server's answer to deleting the measurement alert. On success it shows a
 * confirmation and reloads the person from the network; on failure it only stops the spinner that
 * MeasurementAlertHandler started.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementAlertDeleteCallback implements Callback<String> {
    final MeasurementAlertHandler handler;

    MeasurementAlertDeleteCallback(MeasurementAlertHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(String message, Response response) {
        // Skipped when the fragment is detached, since the message and the reload need its
        // activity and views.
        if (handler.aboutPersonFragment.isAdded()) {
            // show confirmation message
            AppUtils.showSuccessMessage(R.string.measurement_alert_delete_confirmation,
                    handler.aboutPersonFragment.getActivity());
            // reload user info
            handler.aboutPersonFragment.loadUser(handler.user, true);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (handler.aboutPersonFragment.isAdded()) {
            // Failure shows nothing to the viewer; the spinner is only stopped, and the alert
            // section keeps its last state.
            handler.aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }
}
