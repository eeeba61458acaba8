/*
 * A ResultCallback handed over with the queued-info send in WearableService. Its a method receives
 * the result and picks one of two log calls, both under WearableService.tag.
 */
package com.rendalio.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.g;
import com.rendalio.utils.ErrorReporter;

/**
 * Reports the outcome of sending the measurement queued info to the handset; it only logs.
 */
final class QueuedInfoCallback implements ResultCallback<g> {
    final WearableService service;

    QueuedInfoCallback(final WearableService service) {
        this.service = service;
    }

    @Override
    public void a(final g result) {
        // When result.a().e() is true, the URI of result.b() is logged at debug level. Otherwise
        // f() and c() are joined into an Exception message, which is logged and not thrown.
        if (result.a().e())
            ErrorReporter.logDebug(WearableService.tag, "Sent measurement queued info: " + result.b().getUri());
        else
            ErrorReporter.logException(WearableService.tag, new Exception("Failed to send measurement queued info: " + result.a().f() + ", " + result.a().c()));
    }
}
