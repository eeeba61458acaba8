/*
 * Abstract base for alerts that Gson fills from JSON and that travel between Android components as
 * Parcelables. The parcel form holds six values: the numeric ids, the type and the message.
 * Subclass creators rebuild concrete alerts through their own Parcel constructors.
 */
package com.rendalio.shared.models.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.users.User;

public abstract class Alert implements Parcelable
{
    /**
     * Sets only the target id, and every other field keeps its zero or null default.
     */
    protected Alert(int targetId)
    {
        this.targetId = targetId;
    }

    /**
     * Leaves every field at its default value.
     */
    protected Alert() { }

    /**
     * Reads the fields in the order writeToParcel writes them; source and target stay null.
     */
    protected Alert(Parcel parcel)
    {
        this.alertId = parcel.readInt();
        this.type = parcel.readString();
        this.alertTypeId = parcel.readInt();
        this.message = parcel.readString();
        this.sourceId = parcel.readInt();
        this.targetId = parcel.readInt();
    }

    public int getId()
    {
        return alertId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The six writes must keep the same order and types as the reads in Alert(Parcel), so a
        // new field has to be added at the same position in both.
        parcel.writeInt(this.alertId);
        parcel.writeString(this.type);
        parcel.writeInt(this.alertTypeId);
        parcel.writeString(this.message);
        parcel.writeInt(this.sourceId);
        parcel.writeInt(this.targetId);
    }

    @SerializedName("id")
    protected int alertId;

    public int getAlertTypeId()
    {
        return alertTypeId;
    }

    @SerializedName("type")
    protected String type;

    /**
     * The User objects come only from JSON, while across a parcel the alert keeps just sourceId
     * and targetId.
     */
    @SerializedName("source")
    protected User source;

    @SerializedName("target")
    protected User target;

    @SerializedName("alertTypeId")
    protected int alertTypeId;

    @SerializedName("message")
    protected String message;

    @SerializedName("sourceId")
    protected int sourceId;

    @SerializedName("targetId")
    protected int targetId;
}
