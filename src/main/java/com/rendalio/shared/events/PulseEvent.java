/*
 * Wraps one Pulse in an Event, and getPulse returns the constructor's argument unchanged.
 */
package com.rendalio.shared.events;

import com.rendalio.shared.models.measurements.Pulse;

public class PulseEvent extends Event
{
    private Pulse pulse;

    public PulseEvent(Pulse pulse)
    {
        this.pulse = pulse;
    }

    public Pulse getPulse()
    {
        return pulse;
    }
}
