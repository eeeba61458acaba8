/*
 * An event that hands a finished MeasurementDraft to its subscribers. The draft is set once in the
 * constructor and has no setter, so a subscriber only reads it.
 */
package com.rendalio.shared.events;

import com.rendalio.shared.models.measurements.MeasurementDraft;

/**
 * Posted when the watch has finished a measurement; carries its draft.
 */
public class MeasurementDoneEvent extends Event
{
    private MeasurementDraft measurement;

    public MeasurementDoneEvent(MeasurementDraft measurement)
    {
        this.measurement = measurement;
    }

    public MeasurementDraft getMeasurement()
    {
        return measurement;
    }
}
