package com.rendalio.events;

import com.d.a.n;

/**
 * Same payload as NetworkFailure; only the event class differs.
 */
public class ApiFailure extends ResponseFailure {

    public ApiFailure(n response) {
        super(response);
    }

}
