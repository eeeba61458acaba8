package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for WearableBatteryAlert; delegates to its Parcel constructor.
 */
final class WearableBatteryAlertCreator implements Parcelable.Creator<WearableBatteryAlert>
{
    @Override
    public WearableBatteryAlert createFromParcel(Parcel parcel)
    {
        return new WearableBatteryAlert(parcel);
    }

    @Override
    public WearableBatteryAlert[] newArray(int size)
    {
        return new WearableBatteryAlert[size];
    }
}
