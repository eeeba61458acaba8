package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a PeriodicMeasurement through its Parcel constructor and
 * allocates null-filled PeriodicMeasurement arrays of the requested size.
 */
final class PeriodicMeasurementCreator implements Parcelable.Creator<PeriodicMeasurement>
{
    @Override
    public PeriodicMeasurement createFromParcel(Parcel in)
    {
        return new PeriodicMeasurement(in);
    }

    @Override
    public PeriodicMeasurement[] newArray(int size)
    {
        return new PeriodicMeasurement[size];
    }
}
