/*
 * An Alert subtype that adds no fields, so its parcel form is exactly Alert's, read through the
 * package-private constructor that its CREATOR uses.
 */
package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alerts the source when the phone's battery of the target runs low.
 */
public class MobileBatteryAlert extends Alert
{
    MobileBatteryAlert(Parcel parcel)
    {
        super(parcel);
    }

    public static final Parcelable.Creator<MobileBatteryAlert> CREATOR = new MobileBatteryAlertCreator();
}
