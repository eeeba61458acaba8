/*
 * Lets Android rebuild MeasurementRequest from a Parcel and create typed arrays of it. The Parcel
 * constructor must read fields in the order writeToParcel wrote them.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for MeasurementRequest; delegates to its Parcel constructor.
 */
final class MeasurementRequestCreator implements Parcelable.Creator<MeasurementRequest>
{
    @Override
    public MeasurementRequest createFromParcel(Parcel in)
    {
        return new MeasurementRequest(in);
    }

    @Override
    public MeasurementRequest[] newArray(int size)
    {
        // The new array holds only nulls; the caller fills it.
        return new MeasurementRequest[size];
    }
}
