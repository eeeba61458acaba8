package com.rendalio.shared.events.app;

import com.rendalio.shared.events.Event;

/**
 * Carries a single boolean result that is supplied to the constructor.
 */
public class ConnectionResponseEvent extends Event
{
    public boolean getFlag() {
        return flag;
    }

    public ConnectionResponseEvent(boolean flag) {
        this.flag = flag;
    }

    private boolean flag;
}
