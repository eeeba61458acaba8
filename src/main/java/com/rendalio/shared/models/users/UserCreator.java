package com.rendalio.shared.models.users;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Creates {@link User} instances out of a {@link Parcel}.
 * </p>
 */
final class UserCreator implements Parcelable.Creator<User>
{
	@Override
	public User createFromParcel(Parcel source)
	{
		return parseUser(source);
	}

	@Override
	public User[] newArray(int size)
	{
		return newUserArray(size);
	}

	/**
	 * Delegates to User(Parcel), which must read fields in the order writeToParcel wrote them.
	 */
	public User parseUser(Parcel source)
	{
		return new User(source);
	}

	public User[] newUserArray(int size)
	{
		return new User[size];
	}
}
