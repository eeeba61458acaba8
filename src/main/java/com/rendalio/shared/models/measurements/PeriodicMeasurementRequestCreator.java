/*
 * Lets Android rebuild PeriodicMeasurementRequest from a Parcel and create typed arrays of it. The
 * Parcel constructor must read fields in the order writeToParcel wrote them.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for PeriodicMeasurementRequest; delegates to its Parcel constructor.
 */
final class PeriodicMeasurementRequestCreator implements Parcelable.Creator<PeriodicMeasurementRequest>
{
    @Override
    public PeriodicMeasurementRequest createFromParcel(Parcel in)
    {
        return new PeriodicMeasurementRequest(in);
    }

    @Override
    public PeriodicMeasurementRequest[] newArray(int size)
    {
        // The new array holds only nulls; the caller fills it.
        return new PeriodicMeasurementRequest[size];
    }
}
