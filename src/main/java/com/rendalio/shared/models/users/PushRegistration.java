package com.rendalio.shared.models.users;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * API message payload: Contains the token and the GCM id of a push registration.
 * </p>
 */
public class PushRegistration
{
	@SerializedName("token")
	private String token;

	/**
	 * Write-only here: set by the app and carried out only through Gson serialization, as no
	 * getter exists.
	 */
	@SerializedName("gcmId")
	private String gcmId;

	/**
	 * Gets the token of this push registration.
	 * 
	 * @return token
	 */
	public String getToken()
	{
		return token;
	}

	/**
	 * Sets the Google Cloud Messaging (GCM) id of this push registration.
	 * 
	 * @param id The id to set.
	 */
	public void setGcmId(String id)
	{
		gcmId = id;
	}
}
