/*
 * Handles the low-battery broadcast for a logged-in user. It reads the current charge from the
 * sticky battery-changed intent, stores it as a percentage on the cached profile, saves locally
 * and uploads the profile. ProfileUpdateCallback then merges the server's reply back. Other
 * actions are ignored.
 */
package com.rendalio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.ErrorReporter;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private static final String TAG = BatteryLevelReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logWarning(TAG, new Exception("User is logged out, ignoring receiver."));
            return;
        }

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_LOW)) {
            ErrorReporter.logInfo(TAG, "Battery level is low.");
            // ACTION_BATTERY_LOW has no extras: the level is in the sticky ACTION_BATTERY_CHANGED.
            Intent status = context.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // -1 is the default for a missing extra; without both values no percentage can be
            // computed.
            if (level == -1 || scale == -1) {
                ErrorReporter.logException(TAG, new Exception("Unknown battery level."));
                return;
            }

            // The float cast avoids integer division: level 15 on scale 100 gives 15.0, and so
            // does 30 on scale 200.
            float batteryPct =  ((float) level / scale) * 100.0f;
            UserProfile.getCurrent().setMobileBatteryLevel(batteryPct);
            // Saving before the upload keeps the new level on the device even if the request
            // fails.
            UserProfile.save();

            APIManager
                    .getApiRequests()
                    .updateProfile(
                            UserProfile.getCurrent(),
                            new ProfileUpdateCallback(this));
        }
    }
}
