/*
 * Network failure event; ResponseFailure stores its Snackbar for getSnackbar.
 */
package com.rendalio.events;

import com.nispok.snackbar.Snackbar;

public class NetworkFailure extends ResponseFailure {

    public NetworkFailure(Snackbar snackbar) {
        super(snackbar);
    }

}
