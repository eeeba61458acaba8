package com.rendalio.shared.events.push;

import com.rendalio.shared.events.Event;

/**
 * Posted when a measurement push arrives. It carries nothing: the pushed measurement goes to its
 * notification.
 */
public class MeasurementEvent extends Event
{
}
