/*
 * When the dialog's positive button is pressed, calls disconnect on the listener that was passed
 * to SettingsFragment.newInstance, reached through the owning click listener.
 */
package com.rendalio.fragments;

import android.content.DialogInterface;

class DisconnectConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DisconnectClickListener owner;

    DisconnectConfirmListener(DisconnectClickListener disconnectClickListener) {
        this.owner = disconnectClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.fragment.listener.disconnect();
    }
}
