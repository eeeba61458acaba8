package com.rendalio.events;

import com.d.a.n;

/**
 * Same payload as ApiFailure; only the event class differs.
 */
public class NetworkFailure extends ResponseFailure {

    public NetworkFailure(n response) {
        super(response);
    }

}
