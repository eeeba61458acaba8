/*
 * Retrofit callback for a measurement request to another person. It shows a success message, or
 * logs the error and shows it as a snackbar.
 */
package com.rendalio.activities;

import com.rendalio.R;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tells whether the server took the measurement request.
 */
class MeasurementRequestCallback implements Callback<MeasurementRequest> {

    final BaseActivity activity;

    MeasurementRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(MeasurementRequest request, Response response) {
        // Messages are skipped once the activity is finishing, since the user has already left it.
        if (!activity.isFinishing()) {
            AppUtils.showSuccessMessage(R.string.measurement_request_sent, activity);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The error is logged even when nothing is shown.
        ErrorReporter.logException(activity.tag, error);
        if (!activity.isFinishing()) {
            AppUtils.showErrorSnackbar(error, activity);
        }
    }
}
