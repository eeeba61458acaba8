/*
 * An error that Gson fills from server JSON through the serialized names, or that is built locally
 * from a code, with a Context that resolves its text right away. It also travels as a Parcelable,
 * writing code, message and description in that order, and the Parcel constructor reads them back
 * in the same order.
 */
package com.rendalio.shared.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.StringResourceIds;

/**
 * An error of a measurement or of the server. Code 0: the data item was not synced in time, code
 * 2: no connected wearables; the message is the server's text.
 */
public class Error implements Parcelable
{
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;

    /**
     * description is still null at this point, so getDescription falls through to the switch on
     * the code. message stays null for errors made this way.
     */
    public Error(int code, Context context)
    {
        this.code = code;
        this.description = getDescription(context);
    }

    /**
     * Reads in the order writeToParcel writes: one int, then two strings.
     */
    Error(Parcel parcel)
    {
        this.code = parcel.readInt();
        this.message = parcel.readString();
        this.description = parcel.readString();
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * The text for the code; a description that came with the error is kept.
     */
    public String getDescription(Context context)
    {
        // A description from the server, or one resolved earlier, is returned as is, so the code
        // is mapped to text only when none was set.
        if (description != null)
        {
            return description;
        }
        switch (code)
        {
            case 0:
                return context.getString(StringResourceIds.error_timeout);
            case 2:
                return context.getString(StringResourceIds.error_no_connected_wearables);
            // Any code other than 0 and 2 gets the generic unknown-error text.
            default:
                return context.getString(StringResourceIds.error_unknown);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
        parcel.writeString(this.description);
    }

    public static final Parcelable.Creator<Error> CREATOR = new ErrorCreator();
}
