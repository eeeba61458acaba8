package com.rendalio.events;

import com.nispok.snackbar.Snackbar;
import com.rendalio.shared.events.Event;

/**
 * A failure that carries the snackbar it belongs to.
 */
abstract class ResponseFailure extends Event {

    /**
     * Shared by NetworkFailure and ApiFailure; subscribers tell them apart only by class.
     */
    private Snackbar snackbar;

    public ResponseFailure(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }

}
