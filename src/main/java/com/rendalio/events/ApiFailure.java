/*
 * Failure event holding a Snackbar, which ResponseFailure stores for getSnackbar.
 */
package com.rendalio.events;

import com.nispok.snackbar.Snackbar;

public class ApiFailure extends ResponseFailure {

    public ApiFailure(Snackbar snackbar) {
        super(snackbar);
    }

}
