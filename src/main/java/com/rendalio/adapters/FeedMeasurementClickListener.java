/*
 * Row click handler for out-of-range measurements. It opens MeasurementActivity for the user and
 * measurement captured at bind time, launched from the adapter's context.
 */
package com.rendalio.adapters;

import android.view.View;

import com.rendalio.activities.MeasurementActivity;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;

class FeedMeasurementClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final User user;
    final Measurement measurement;

    FeedMeasurementClickListener(FeedAdapter adapter, User user, Measurement measurement) {
        this.adapter = adapter;
        this.user = user;
        this.measurement = measurement;
    }

    @Override
    public void onClick(View view) {
        MeasurementActivity.start(user, measurement, adapter.context);
    }
}
