package com.rendalio.shared.models.measurements;

import com.rendalio.shared.models.users.User;

import org.joda.time.Duration;

/**
 * Request with a repeat interval next to the measurement duration.
 */
public class PeriodicMeasurementRequest extends MeasurementRequest
{
    public PeriodicMeasurementRequest(Duration duration, User user, Duration interval)
    {
        super(duration, user);
        this.interval = interval;
    }

    public Duration getInterval()
    {
        return this.interval;
    }

    private Duration interval;
}
