/*
 * A completed measurement: the draft's window, pulses, activity, location and error, plus a rate,
 * an id, the measured user and six integer qualities. Gson maps all of these, and the object
 * passes between components as a Parcelable. Its parcel layout is its own: it writes its fields
 * and then the inherited ones directly, without calling the draft's parcel methods.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.Error;
import com.rendalio.shared.models.users.User;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Measurement extends MeasurementDraft implements Parcelable
{
    /**
     * Kept as a float, while getRate hands out the rounded int.
     */
    @SerializedName("rate")
    private float rate;

    @SerializedName("measurementId")
    private int measurementId;

    @SerializedName("user")
    private User user;

    @SerializedName("rhythm")
    private int rhythm;

    @SerializedName("volume")
    private int volume;

    @SerializedName("force")
    private int force;

    @SerializedName("tension")
    private int tension;

    @SerializedName("form")
    private int form;

    @SerializedName("equality")
    private int equality;

    /**
     * Implicitly calls MeasurementDraft's no-argument constructor and then fills the inherited
     * fields itself. Every read must mirror writeToParcel in order and type.
     */
    Measurement(Parcel parcel)
    {
        this.rate = parcel.readFloat();
        this.measurementId = parcel.readInt();
        this.user = parcel.readParcelable(User.class.getClassLoader());
        this.rhythm = parcel.readInt();
        this.volume = parcel.readInt();
        this.force = parcel.readInt();
        this.tension = parcel.readInt();
        this.form = parcel.readInt();
        this.equality = parcel.readInt();
        this.startTime = (DateTime) parcel.readSerializable();
        this.endTime = (DateTime) parcel.readSerializable();
        // Replaces the list from the field initializer, and readTypedList appends into it using
        // Pulse.CREATOR.
        this.pulses = new ArrayList<Pulse>();
        parcel.readTypedList(this.pulses, Pulse.CREATOR);
        // readValue returns null when a null requester was written, which an Integer can hold and
        // an int could not.
        this.requesterId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.activity = parcel.readInt();
        // medianRate travels as a plain int in this layout, while MeasurementDraft's layout boxes
        // it, so the two parcel formats cannot be read with each other's constructors.
        this.medianRate = parcel.readInt();
        this.error = parcel.readParcelable(Error.class.getClassLoader());
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        // The flag travels as one byte, 1 for true and 0 for false.
        this.periodic = parcel.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeFloat(this.rate);
        parcel.writeInt(this.measurementId);
        // writeParcelable records the class name, or null for a null user, and readParcelable
        // loads it back through User's class loader.
        parcel.writeParcelable(this.user, 0);
        parcel.writeInt(this.rhythm);
        parcel.writeInt(this.volume);
        parcel.writeInt(this.force);
        parcel.writeInt(this.tension);
        parcel.writeInt(this.form);
        parcel.writeInt(this.equality);
        parcel.writeSerializable(this.startTime);
        parcel.writeSerializable(this.endTime);
        parcel.writeTypedList(this.pulses);
        parcel.writeValue(this.requesterId);
        parcel.writeInt(this.activity);
        parcel.writeInt(this.medianRate);
        parcel.writeParcelable(this.error, 0);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeByte((byte) (this.periodic ? 1 : 0));
    }

    /**
     * Android looks up CREATOR on the concrete class, so this field, which hides
     * MeasurementDraft.CREATOR, is what rebuilds a Measurement rather than a draft.
     */
    public static final Parcelable.Creator<Measurement> CREATOR = new MeasurementCreator();

    public int getRate()
    {
        // Math.round on a float rounds half up, e.g. a stored 72.5 gives 73 and 72.4 gives 72.
        return Math.round(this.rate);
    }

    public int getMeasurementId()
    {
        return measurementId;
    }

    public User getUser()
    {
        return user;
    }
}
