package com.rendalio.shared.models.users;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Creates {@link Country} instances out of a {@link Parcel}.
 * </p>
 */
final class CountryCreator implements Parcelable.Creator<Country>
{
	@Override
	public Country createFromParcel(Parcel source)
	{
		return parseCountry(source);
	}

	@Override
	public Country[] newArray(int size)
	{
		return newCountryArray(size);
	}

	/**
	 * Builds the country with its Parcel constructor, which reads fields in the order Country
	 * writes them.
	 */
	public Country parseCountry(Parcel source)
	{
		return new Country(source);
	}

	public Country[] newCountryArray(int size)
	{
		return new Country[size];
	}
}
