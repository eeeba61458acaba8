package com.rendalio.events;

import com.nispok.snackbar.Snackbar;
import com.rendalio.shared.events.Event;

/**
 * A failure that carries the response it belongs to.
 */
abstract class ResponseFailure extends Event {

    /**
     * Shared by NetworkFailure and ApiFailure; subscribers tell them apart only by class.
     */
    private Snackbar response;

    public ResponseFailure(Snackbar response) {
        this.response = response;
    }

    public Snackbar getResponse() {
        return response;
    }

}
