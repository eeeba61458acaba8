package com.rendalio.shared.models.users;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * <p>
 * API message payload: A single connection request.
 * </p>
 */
public class ConnectionRequest extends UserPayload
{
	/**
	 * Both fields are filled only by Gson. There are no setters, and absent keys stay null.
	 */
	@SerializedName("requester")
	private User requester;

	@SerializedName("requestTime")
	private DateTime requestTime;

	/**
	 * Gets the person sending the request.
	 * 
	 * @return The requester.
	 */
	public User getRequester()
	{
		return requester;
	}

	/**
	 * Gets the time the request was sent.
	 * 
	 * @return The request's date/time.
	 */
	public DateTime getRequestTime()
	{
		return requestTime;
	}
}
