package com.rendalio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the boot broadcast without acting on it.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Intentionally empty. Nothing happens at boot unless work is added here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
