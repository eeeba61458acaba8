/*
 * Declares an Event subtype that adds no members of its own.
 */
package com.rendalio.shared.events.app;

import com.rendalio.shared.events.Event;

public class ConnectionChangedEvent extends Event
{
}
