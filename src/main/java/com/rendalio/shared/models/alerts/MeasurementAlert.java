/*
 * An Alert subtype that adds an upper and a lower limit. In its parcel form, Alert's own fields
 * are written first through super, then upperLimit, then lowerLimit. The Parcel constructor must
 * read them back in exactly that order.
 */
package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Alerts the source when a measurement of the target leaves the range between the limits.
 */
public class MeasurementAlert extends Alert
{
    /**
     * The argument order is target, upper, lower. Both limits are ints, so passing them swapped
     * still compiles.
     */
    public MeasurementAlert(int targetId, int upperLimit, int lowerLimit)
    {
        super(targetId);
        // type is a field of Alert, and it is fixed here rather than passed in, so every alert
        // built by this constructor carries this string.
        this.type = "measurement_alert_type";
        this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
    }

    /**
     * super(parcel) consumes Alert's fields first, which leaves the stream positioned at the two
     * limits.
     */
    MeasurementAlert(Parcel parcel)
    {
        super(parcel);
        this.upperLimit = parcel.readInt();
        this.lowerLimit = parcel.readInt();
    }

    public int getUpperLimit()
    {
        return upperLimit;
    }

    public int getLowerLimit()
    {
        return lowerLimit;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The superclass writes first, mirroring the read order in the Parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.upperLimit);
        parcel.writeInt(this.lowerLimit);
    }

    public static final Parcelable.Creator<MeasurementAlert> CREATOR = new MeasurementAlertCreator();

    @SerializedName("upperLimit")
    private int upperLimit;

    @SerializedName("lowerLimit")
    private int lowerLimit;
}
