/*
 * Parcelable creator that rebuilds a Pulse through its package-private Parcel constructor and
 * allocates null-filled Pulse arrays.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

final class PulseCreator implements Parcelable.Creator<Pulse>
{
    @Override
    public Pulse createFromParcel(Parcel parcel)
    {
        return new Pulse(parcel);
    }

    @Override
    public Pulse[] newArray(int size)
    {
        return new Pulse[size];
    }
}
