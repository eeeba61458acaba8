package com.rendalio.shared.events;

/**
 * Posted when the watch starts a measurement.
 */
public class MeasurementStartEvent extends Event
{
}
