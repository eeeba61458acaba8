/*
 * Host activity hook that receives each downloaded measurements page, which may be empty or null.
 */
package com.rendalio.fragments;

import com.rendalio.shared.models.measurements.Measurement;

import java.util.List;

public interface MeasurementsListener {
    void onMeasurementsDownloaded(List<Measurement> measurements);
}
