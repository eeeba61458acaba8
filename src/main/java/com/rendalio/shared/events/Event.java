/*
 * Base class for events: each instance records its creation time and starts with an empty message,
 * and toString prints both.
 */
package com.rendalio.shared.events;

import org.joda.time.DateTime;

public abstract class Event
{
    @Override
    public String toString() {
        return "Event{" +
                "mEventTime=" + eventTime +
                ", mMessage='" + message + '\'' +
                '}';
    }

    private String message = "";

    private DateTime eventTime = new DateTime();

}
