/*
 * Parcelable creator for the same-package Error model, which shadows java.lang.Error here,
 * rebuilding it from a Parcel and sizing arrays.
 */
package com.rendalio.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorCreator implements Parcelable.Creator<Error>
{
    @Override
    public Error createFromParcel(Parcel parcel)
    {
        return new Error(parcel);
    }

    @Override
    public Error[] newArray(int size)
    {
        return new Error[size];
    }
}
