/*
 * An Alert subtype with no fields of its own. Its parcel form is exactly Alert's, read through the
 * package-private constructor that its CREATOR uses.
 */
package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alerts the source when the watch's battery of the target runs low.
 */
public class WearableBatteryAlert extends Alert
{
    WearableBatteryAlert(Parcel parcel)
    {
        super(parcel);
    }

    public static final Parcelable.Creator<WearableBatteryAlert> CREATOR = new WearableBatteryAlertCreator();
}
