/*
 * No-op listener used when the host activity does not implement MeasurementsListener, so downloads
 * can notify the listener without null checks.
 */
package com.rendalio.fragments;

import com.rendalio.shared.models.measurements.Measurement;

import java.util.List;

class EmptyMeasurementsListener implements MeasurementsListener {

    final MeasurementsFragment fragment;

    EmptyMeasurementsListener(MeasurementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMeasurementsDownloaded(List<Measurement> measurements) {

    }
}
