package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a MeasurementDraft through its package-private Parcel
 * constructor and allocates null-filled arrays.
 */
final class MeasurementDraftCreator implements Parcelable.Creator<MeasurementDraft>
{
    @Override
    public MeasurementDraft createFromParcel(Parcel parcel)
    {
        return new MeasurementDraft(parcel);
    }

    @Override
    public MeasurementDraft[] newArray(int size)
    {
        return new MeasurementDraft[size];
    }
}
