/*
 * A ResultCallback handed over with the crash-report send in WearableService. Its a method
 * receives the result and chooses between two log calls.
 */
package com.rendalio.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.g;
import com.rendalio.utils.ErrorReporter;

/**
 * Reports the outcome of sending the crash report to the handset; it only logs.
 */
final class CrashReportCallback implements ResultCallback<g> {
    final WearableService service;

    CrashReportCallback(final WearableService service) {
        this.service = service;
    }

    @Override
    public void a(final g result) {
        // When result.a().e() is true, the URI of result.b() is logged at debug level. Otherwise
        // the values of f() and c() go into an Exception's message, which is logged and not
        // thrown.
        if (result.a().e())
            ErrorReporter.logDebug(WearableService.tag, "Sent crash report: " + result.b().getUri());
        else
            ErrorReporter.logException(WearableService.tag, new Exception("Failed to send crash report: " + result.a().f() + ", " + result.a().c()));
    }
}
