// Stand-in for Google Play services' ActivityRecognitionApi; there is no recognition device, so
// updates are asked for and never arrive.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognitionApi {

    ActivityRecognitionApi() {
    }

    /**
     * Void here; Play services returns a PendingResult of Status.
     */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
            PendingIntent callbackIntent) {
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
    }
}
