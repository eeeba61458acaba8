/*
 * Installs a process-wide uncaught-exception handler when the app starts and hands each uncaught
 * exception to WearableService as an exception report before letting the previous handler run. It
 * also builds and connects a Wearable API client whose callbacks do nothing.
 */
package com.rendalio;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.rendalio.utils.ErrorReporter;
import com.rendalio.services.WearableService;

/**
 * Forwards uncaught exceptions to {@link WearableService}, which sends them to the handset.
 */
public class RendaLioWearApplication extends Application implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Thread.UncaughtExceptionHandler {
    /**
     * Tag of each log line from the exception handler.
     */
    private static final String tag = RendaLioWearApplication.class.getSimpleName();

    /**
     * The handler that was installed before this one; uncaughtException passes each crash on to it
     * after reporting, so the normal crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();

        // The previous handler is read before this one replaces it; reading it afterwards would
        // return this object and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    @Override public void onConnected(Bundle bundle) {}

    @Override public void onConnectionSuspended(int cause) {}

    @Override public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ErrorReporter.logException(tag, new Exception("An exception was thrown."));
        // Reporting starts WearableService with the throwable as an intent extra, and it comes
        // before the previous handler, which on Android normally ends the process.
        WearableService.reportException(e, this);
        defaultHandler.uncaughtException(thread, e);
    }
}
