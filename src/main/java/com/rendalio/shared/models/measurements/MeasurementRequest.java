/*
 * A request to take a measurement of a given duration, optionally for a user and from a requester,
 * stamped with its creation time and a random UUID. Equality and hashing depend only on the
 * requester, so MeasurementRequestQueue replaces a pending request from the same requester.
 * MeasurementDraft copies the id, the periodic flag and the requester's person id from it. It
 * crosses Android components as a Parcelable, and PeriodicMeasurementRequest appends its own field
 * to that layout.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.users.User;

import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class MeasurementRequest implements Parcelable
{
    /**
     * Reads in writeToParcel's order, and PeriodicMeasurementRequest reads its interval right
     * after these seven values, so reordering here breaks that subclass too.
     */
    MeasurementRequest(Parcel parcel)
    {
        this.measurementRequestId = parcel.readInt();
        // Overwrites the random UUID from the field initializer with the sender's, so the copy
        // keeps the same UUID.
        this.uuid = (UUID) parcel.readSerializable();
        this.periodic = parcel.readByte() != 0;
        this.duration = (Duration) parcel.readSerializable();
        this.eventTime = (DateTime) parcel.readSerializable();
        this.requester = parcel.readParcelable(User.class.getClassLoader());
        this.user = parcel.readParcelable(User.class.getClassLoader());
    }

    /**
     * Preset window lengths of 15 seconds, 45 seconds and 2 minutes, with the no-argument
     * constructor using the shortest.
     */
    public static final Duration SHORT_DURATION = Duration.standardSeconds(15);

    public static final Duration MEDIUM_DURATION = Duration.standardSeconds(45);

    public static final Duration LONG_DURATION = Duration.standardMinutes(2);

    /**
     * eventTime records the construction time, while requester, user, id and the periodic flag
     * keep null, null, 0 and false.
     */
    public MeasurementRequest(Duration duration)
    {
        this.duration = duration;
        this.eventTime = new DateTime();
    }

    public MeasurementRequest(Duration duration, User user)
    {
        this.duration = duration;
        this.eventTime = new DateTime();
        this.user = user;
    }

    public MeasurementRequest()
    {
        this.duration = SHORT_DURATION;
        this.eventTime = new DateTime();
    }

    public int getMeasurementRequestId()
    {
        return measurementRequestId;
    }

    public boolean isPeriodic()
    {
        return periodic;
    }

    public User getUser()
    {
        return user;
    }

    public User getRequester()
    {
        return requester;
    }

    public Duration getDuration()
    {
        return this.duration;
    }

    @Override
    public boolean equals(Object other)
    {
        // Compares requesters only and ignores duration, user, UUID and id. A request from
        // requester A equals another from A even when their durations differ. Two requests without
        // a requester are equal, and if only this one lacks a requester the result is false.
        boolean equal = false;
        if (other != null)
        {
            if (other == this)
            {
                equal = true;
            }
            else if (other instanceof MeasurementRequest)
            {
                MeasurementRequest otherMeasurementRequest = (MeasurementRequest) other;

                if (this.requester == null && otherMeasurementRequest.getRequester() == null)
                {
                    equal = true;
                }
                else if(this.requester != null)
                {
                    equal = this.requester.equals(otherMeasurementRequest.getRequester());
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode()
    {
        // Hashes the requester alone, so equal requests hash alike, and every request without a
        // requester gets hash 0.
        return this.requester == null ? 0 : this.requester.hashCode();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(this.measurementRequestId);
        parcel.writeSerializable(this.uuid);
        parcel.writeByte((byte) (this.periodic ? 1 : 0));
        parcel.writeSerializable(this.duration);
        parcel.writeSerializable(this.eventTime);
        // Either user may be null, and writeParcelable records that so readParcelable returns null
        // for it.
        parcel.writeParcelable(this.requester, 0);
        parcel.writeParcelable(this.user, 0);
    }

    public static final Parcelable.Creator<MeasurementRequest> CREATOR = new MeasurementRequestCreator();

    /**
     * Each construction draws a fresh random UUID, which the Parcel constructor then replaces.
     */
    @SerializedName("UUID")
    private UUID uuid = UUID.randomUUID();

    @SerializedName("duration")
    private Duration duration;

    @SerializedName("eventTime")
    private DateTime eventTime;

    @SerializedName("measurementRequestId")
    private int measurementRequestId;

    @SerializedName("periodicMeasurement")
    private boolean periodic;

    @SerializedName("requester")
    private User requester;

    /**
     * Not annotated for Gson, and ignored by equals and hashCode.
     */
    private User user;
}
