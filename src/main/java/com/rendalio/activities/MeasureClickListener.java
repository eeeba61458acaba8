/*
 * Click listener that forwards a tap to startMeasurement on the MeasureActivity it holds.
 * LogoutClickListener attaches it to the watch view stub.
 */
package com.rendalio.activities;

import android.view.View;

/**
 * A tap on the watch screen starts a measurement.
 */
final class MeasureClickListener implements View.OnClickListener {
    final MeasureActivity activity;

    MeasureClickListener(final MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.startMeasurement();
    }
}
