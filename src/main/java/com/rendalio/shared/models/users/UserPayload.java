package com.rendalio.shared.models.users;

/**
 * <p>
 * Base class of user related API message payloads.
 * </p>
 */
public class UserPayload
{

}
