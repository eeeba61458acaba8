// Stand-in for Google Play services' PendingResult: the stand-in's calls finish at once, so the
// result is already there; callbacks come on the main thread, as Play services delivers them.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Hands the result to the callback on the main thread. */
    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }

    /** Waits for the result (await); it is already there. */
    public R a(long time, TimeUnit unit) {
        // Time is ignored and any thread may call; Play services' await rejects the main thread.
        return result;
    }
}
