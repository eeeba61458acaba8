/*
 * A MeasurementRequest that also carries an interval Duration, given at construction and returned
 * by getInterval. It reuses the parent constructor for the duration and user. Its parcel layout is
 * the parent's seven values followed by the interval.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendalio.shared.models.users.User;

import org.joda.time.Duration;

public class PeriodicMeasurementRequest extends MeasurementRequest
{
    public PeriodicMeasurementRequest(Duration duration, User user, Duration interval)
    {
        super(duration, user);
        this.interval = interval;
    }

    /**
     * Reads the request's fields, then the interval that writeToParcel writes after them.
     */
    PeriodicMeasurementRequest(Parcel parcel)
    {
        super(parcel);
        this.interval = (Duration) parcel.readSerializable();
    }

    public Duration getInterval()
    {
        return this.interval;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The parent's values go first, matching the order in which the Parcel constructor calls
        // super.
        super.writeToParcel(parcel, flags);
        parcel.writeSerializable(this.interval);
    }

    /**
     * Android looks up CREATOR on the concrete class, so this field, which hides the parent's,
     * rebuilds the subclass with its interval.
     */
    public static final Parcelable.Creator<PeriodicMeasurementRequest> CREATOR = new PeriodicMeasurementRequestCreator();

    private Duration interval;
}
