/*
 * Card click handler. It opens MeasurementActivity for the bound measurement, together with the
 * adapter's user, which is read from the adapter at click time.
 */
package com.rendalio.adapters;

import android.view.View;

import com.rendalio.activities.MeasurementActivity;
import com.rendalio.shared.models.measurements.Measurement;

class MeasurementClickListener implements View.OnClickListener {
    final MeasurementAdapter adapter;
    final Measurement measurement;

    MeasurementClickListener(MeasurementAdapter adapter, Measurement measurement) {
        this.adapter = adapter;
        this.measurement = measurement;
    }

    @Override
    public void onClick(View view) {
        MeasurementActivity.start(adapter.user, measurement, adapter.context);
    }
}
