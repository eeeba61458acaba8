package com.rendalio.shared.models.users;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * API response payload carrying a single user.
 * </p>
 */
public class UserResponse extends UserPayload
{
	/**
	 * Filled by Gson from the "user" key, and stays null if the response lacks it.
	 */
	@SerializedName("user")
	private User user;

	/**
	 * Gets the user.
	 * 
	 * @return The user.
	 */
	public User getUser()
	{
		return user;
	}
}
