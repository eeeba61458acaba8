/*
 * Duration callback that PersonActivity hands to StartMeasurementDialog. It keeps the activity
 * only to give the request callback a screen for its messages.
 */
package com.rendalio.activities;

import com.rendalio.api.APIManager;
import com.rendalio.dialogs.DurationListener;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.users.User;

import org.joda.time.Duration;

/**
 * Sends the chosen duration to the server as a measurement request for the person.
 */
class MeasurementRequestListener implements DurationListener {

    final BaseActivity activity;
    final User person;

    MeasurementRequestListener(BaseActivity activity, User person) {
        this.activity = activity;
        this.person = person;
    }

    @Override
    public void onDurationSelected(Duration duration) {
        // Unlike OwnMeasurementListener, the request names the person, and
        // MeasurementRequestCallback reports the outcome.
        APIManager.getApiRequests().createMeasurementRequest(new MeasurementRequest(duration, person),
                new MeasurementRequestCallback(activity));
    }
}
