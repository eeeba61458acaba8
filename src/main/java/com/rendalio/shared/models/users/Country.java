/*
 * A name and an emergency number, both strings that may be null. Gson fills them from JSON, and
 * they parcel as name then number. PersonEmergencyNumberClickListener dials the number when it is
 * present.
 */
package com.rendalio.shared.models.users;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The country of a user, with its emergency number.
 */
public class Country implements Parcelable
{
	@SerializedName("name")
	private String name;

	@SerializedName("emergencyNumber")
	private String emergencyNumber;

	/**
	 * Reads in the order writeToParcel writes: name first, then emergencyNumber.
	 */
	Country(Parcel source)
	{
		name = source.readString();
		emergencyNumber = source.readString();
	}

	public String getName()
	{
		return name;
	}

	public String getEmergencyNumber()
	{
		return emergencyNumber;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(emergencyNumber);
	}

	public static final Parcelable.Creator<Country> CREATOR = new CountryCreator();
}
