/*
 * Parcelable creator that rebuilds a Measurement through its package-private Parcel constructor
 * and allocates null-filled arrays.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

final class MeasurementCreator implements Parcelable.Creator<Measurement>
{
    @Override
    public Measurement createFromParcel(Parcel parcel)
    {
        return new Measurement(parcel);
    }

    @Override
    public Measurement[] newArray(int size)
    {
        return new Measurement[size];
    }
}
