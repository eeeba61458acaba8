/*
 * Receives the periodic measurement dialog's chosen duration and interval, or its reset, and sends
 * the matching create or delete request to the API. Each path starts the fragment's spinner before
 * the request. The save or delete callback reaches the fragment through this handler and later
 * stops the spinner or reloads the person.
 */
package com.rendalio.fragments;

import com.rendalio.api.APIManager;
import com.rendalio.dialogs.RangeCallback;
import com.rendalio.shared.models.measurements.PeriodicMeasurementRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.DebugLog;

import org.joda.time.Duration;

/**
 * Turns the periodic measurement dialog's results into API calls. The duration and the interval
 * are passed on as given.
 */
class PeriodicMeasurementHandler implements RangeCallback {
    final AboutPersonFragment aboutPersonFragment;
    final User user;

    PeriodicMeasurementHandler(AboutPersonFragment aboutPersonFragment, User user) {
        this.aboutPersonFragment = aboutPersonFragment;
        this.user = user;
    }

    @Override
    public void onRangeChanged(Duration duration, Duration interval) {
        DebugLog.log("Periodic measurement set");
        aboutPersonFragment.refreshLayout.setRefreshing(true);
        // The request is built for the fragment's current user, while onReset deletes using the
        // captured user's periodic measurement.
        PeriodicMeasurementRequest periodicMeasurementRequest = new PeriodicMeasurementRequest(duration,
                aboutPersonFragment.user, interval);

        APIManager.getApiRequests().createPeriodicMeasurement(periodicMeasurementRequest,
                new PeriodicMeasurementSaveCallback(this));
    }

    @Override
    public void onReset() {
        DebugLog.log("Periodic measurement disabled");
        aboutPersonFragment.refreshLayout.setRefreshing(true);

        // The captured user must have a periodic measurement, since its id selects what is
        // deleted.
        APIManager.getApiRequests().deletePeriodicMeasurement(user.getPeriodicMeasurement().getId(),
                new PeriodicMeasurementDeleteCallback(this));
    }
}
