/*
 * One rate reading with its creation time and an accuracy value, mapped by Gson and passed as a
 * Parcelable. Comparisons use the rate rounded to the nearest int, and MeasurementDraft takes its
 * median over the same rounded values.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Pulse implements Parcelable, Comparable
{
    /**
     * Reads in exactly the order writeToParcel writes: rate, time, accuracy.
     */
    Pulse(Parcel parcel)
    {
        this.rate = parcel.readFloat();
        this.createdAt = (DateTime) parcel.readSerializable();
        this.accuracy = parcel.readInt();
    }

    public Pulse(DateTime createdAt, float rate, int accuracy)
    {
        this.createdAt = createdAt;
        this.rate = rate;
        this.accuracy = accuracy;
    }

    public DateTime getCreatedAt()
    {
        return createdAt;
    }
    @SerializedName("rate")
    private float rate;

    @SerializedName("createdAt")
    private DateTime createdAt;

    @SerializedName("accuracy")
    private int accuracy;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeFloat(this.rate);
        parcel.writeSerializable(this.createdAt);
        parcel.writeInt(this.accuracy);
    }

    public static final Parcelable.Creator<Pulse> CREATOR = new PulseCreator();

    public int getRoundedRate()
    {
        return Math.round(this.rate);
    }

    public int compareRate(Pulse otherPulse) {
        // Returns 1 if this pulse's rounded rate is higher, 0 if equal and -1 if lower, e.g. 71.6
        // and 72.4 both round to 72 and compare as 0.
        return otherPulse.getRoundedRate() < getRoundedRate() ? 1 : (otherPulse.getRoundedRate() == getRoundedRate() ? 0 : -1);
    }

    @Override
    public int compareTo(Object o)
    {
        // Raw Comparable, so a non-Pulse argument throws ClassCastException and null throws
        // NullPointerException.
        return compareRate((Pulse) o);
    }
}
