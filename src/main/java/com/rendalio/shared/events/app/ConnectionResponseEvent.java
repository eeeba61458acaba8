/*
 * An Event whose only extra state is a boolean set once by the constructor and read through
 * isAccepted, since no setter exists.
 */
package com.rendalio.shared.events.app;

import com.rendalio.shared.events.Event;

/**
 * Carries whether the connection request was accepted.
 */
public class ConnectionResponseEvent extends Event
{
    public boolean isAccepted() {
        return accepted;
    }

    public ConnectionResponseEvent(boolean accepted) {
        this.accepted = accepted;
    }

    private boolean accepted;
}
