package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for MeasurementAlert; delegates to its Parcel constructor.
 */
final class MeasurementAlertCreator implements Parcelable.Creator<MeasurementAlert>
{
    @Override
    public MeasurementAlert createFromParcel(Parcel in)
    {
        return new MeasurementAlert(in);
    }

    @Override
    public MeasurementAlert[] newArray(int size)
    {
        return new MeasurementAlert[size];
    }
}
