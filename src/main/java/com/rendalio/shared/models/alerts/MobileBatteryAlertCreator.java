package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for MobileBatteryAlert; delegates to its Parcel constructor.
 */
final class MobileBatteryAlertCreator implements Parcelable.Creator<MobileBatteryAlert>
{
    @Override
    public MobileBatteryAlert createFromParcel(Parcel parcel)
    {
        return new MobileBatteryAlert(parcel);
    }

    @Override
    public MobileBatteryAlert[] newArray(int size)
    {
        return new MobileBatteryAlert[size];
    }
}
