/*
 * Parcelable creator that rebuilds a CrashReport through its Parcel constructor and allocates
 * null-filled CrashReport arrays of the requested size.
 */
package com.rendalio.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

final class CrashReportCreator implements Parcelable.Creator<CrashReport>
{
    @Override
    public CrashReport createFromParcel(Parcel parcel)
    {
        return new CrashReport(parcel);
    }

    @Override
    public CrashReport[] newArray(int size)
    {
        return new CrashReport[size];
    }
}
