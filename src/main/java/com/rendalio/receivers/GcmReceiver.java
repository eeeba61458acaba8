package com.rendalio.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rendalio.models.UserProfile;
import com.rendalio.services.GcmIntentService;
import com.rendalio.utils.ErrorReporter;

/**
 * WakefulBroadcastReceiver that receives GCM messages and delivers them to an IntentService.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = GcmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorReporter.logInfo(TAG, "Received a push.");
        // While logged out the service is never started, and no result code is set.
        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logWarning(TAG, new Exception("User is logged out, ignoring receiver."));
            return;
        }

        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, intent.setComponent(comp));
        // Set only after the intent has been handed to the service.
        setResultCode(Activity.RESULT_OK);
    }
}
