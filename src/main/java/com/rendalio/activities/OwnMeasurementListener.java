/*
 * Duration callback that ProfileActivity uses for measuring oneself. The request is built from the
 * duration alone, with no person, and nothing is sent to the REST server here.
 */
package com.rendalio.activities;

import com.rendalio.dialogs.DurationListener;
import com.rendalio.services.MobileService;
import com.rendalio.shared.models.measurements.MeasurementRequest;

import org.joda.time.Duration;

/**
 * Hands the chosen duration to MobileService, which asks the watch for the measurement.
 */
class OwnMeasurementListener implements DurationListener {

    final BaseActivity activity;

    OwnMeasurementListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDurationSelected(Duration duration) {
        MobileService.start(new MeasurementRequest(duration), activity);
    }
}
