package com.rendalio.events;

import com.d.a.n;
import com.rendalio.shared.events.Event;

/**
 * A failure that carries the response it belongs to.
 */
abstract class ResponseFailure extends Event {

    /**
     * Shared by NetworkFailure and ApiFailure; subscribers tell them apart only by class.
     */
    private n response;

    public ResponseFailure(n response) {
        this.response = response;
    }

    public n getResponse() {
        return response;
    }

}
