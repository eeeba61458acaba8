/*
 * Declares an Event subtype that adds no members of its own.
 */
package com.rendalio.shared.events;

public class ConnectionEvent extends Event
{
}
