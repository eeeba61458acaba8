/*
 * A value Gson fills from JSON with an id and two Joda Durations. It has no public constructor, so
 * instances come only from JSON or from a Parcel. The Durations travel through the parcel as
 * Java-serialized objects, written and read in the order id, duration, interval.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.Duration;

/**
 * A measurement of the given duration that the server asks for every interval.
 */
public class PeriodicMeasurement implements Parcelable
{
    @SerializedName("id")
    private int id;

    @SerializedName("duration")
    private Duration duration;

    @SerializedName("interval")
    private Duration interval;

    PeriodicMeasurement(Parcel parcel)
    {
        this.id = parcel.readInt();
        // readSerializable returns Object. The cast holds because writeToParcel stores a Duration
        // at this position, and a null that was written comes back as null.
        this.duration = (Duration) parcel.readSerializable();
        this.interval = (Duration) parcel.readSerializable();
    }

    public int getId()
    {
        return id;
    }

    public Duration getDuration()
    {
        return duration;
    }

    public Duration getInterval()
    {
        return interval;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The order here must match the Parcel constructor: the int first, then the two serialized
        // Durations.
        parcel.writeInt(this.id);
        parcel.writeSerializable(this.duration);
        parcel.writeSerializable(this.interval);
    }

    public static final Parcelable.Creator<PeriodicMeasurement> CREATOR = new PeriodicMeasurementCreator();
}
