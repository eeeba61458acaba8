/*
 * Retrofit callback for a measurement's delete request. Success posts the sticky event and
 * finishes the activity. Failure logs the error and, if the screen is still open, shows it.
 */
package com.rendalio.activities;

import com.rendalio.shared.events.MeasurementDeletedEvent;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * After the deletion, the sticky event makes the own measurements list reload when it shows
 * again, and the screen closes.
 */
class MeasurementDeleteCallback implements Callback<String> {

    final MeasurementActivity activity;

    MeasurementDeleteCallback(MeasurementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String result, Response response) {
        // The event is sticky, so a subscriber that registers after this moment still receives it.
        EventBus.getDefault().postSticky(new MeasurementDeletedEvent());
        activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        ErrorReporter.logException(activity.tag, error);
        // The user may have left the screen while the request ran, so no snackbar is shown on a
        // finishing activity.
        if (!activity.isFinishing()) {
            AppUtils.showErrorSnackbar(error, activity);
        }
    }
}
