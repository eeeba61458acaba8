// Stand-in for Google Play services' ActivityRecognitionResult; there is no recognition device, so
// no intent carries a result.
package com.google.android.gms.location;

import android.content.Intent;

public final class ActivityRecognitionResult {

    private DetectedActivity mostProbableActivity;

    public static boolean hasResult(Intent intent) {
        return false;
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }
}
