// Stand-in for Google Play services' PendingResult: the stand-in's calls finish at once, so the
// result is already there.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Hands the result to the callback right away. */
    public void setResultCallback(ResultCallback<R> callback) {
        callback.a(result);
    }

    /** Waits for the result (await); it is already there. */
    public R a(long time, TimeUnit unit) {
        return result;
    }
}
