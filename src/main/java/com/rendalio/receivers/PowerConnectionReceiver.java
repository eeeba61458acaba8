/*
 * Handles a power-connection broadcast only for a logged-in user, reading the battery status and
 * plug type from the intent's extras.
 */
package com.rendalio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.rendalio.models.UserProfile;
import com.rendalio.utils.ErrorReporter;

public class PowerConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = PowerConnectionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logWarning(TAG, new Exception("User is logged out, ignoring receiver."));
            return;
        }

        // Battery status and plug type are read but not acted upon
        intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // -1 marks a missing extra and matches no plug constant, BatteryManager.BATTERY_PLUGGED_AC
        // included.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
        }
    }
}
