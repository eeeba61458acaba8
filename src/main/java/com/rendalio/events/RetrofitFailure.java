/*
 * Event carrying the RetrofitError given to its constructor; getError returns that same reference,
 * and the field is never reassigned.
 */
package com.rendalio.events;

import com.rendalio.shared.events.Event;

import retrofit.RetrofitError;

/**
 * A failure of type {@link retrofit.RetrofitError}.
 */
public class RetrofitFailure extends Event {

    private RetrofitError error;

    public RetrofitFailure(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }
}
