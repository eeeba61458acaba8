package com.rendalio.shared.events.push;

import com.rendalio.shared.events.Event;

/**
 * Posted when a measurement push arrives, so the lists reload.
 */
public class MeasurementEvent extends Event
{
}
