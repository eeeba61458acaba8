/*
 * Handles a tap on the disconnect preference by asking for confirmation in a titled dialog. Only
 * the positive button leads on to DisconnectConfirmListener; cancel just closes the dialog.
 */
package com.rendalio.fragments;

import android.preference.Preference;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

class DisconnectClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    DisconnectClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.createTitledDialog(fragment.getString(R.string.disconnect_from_google_dialog_title), fragment.getString(R.string.disconnect_from_google_dialog_message), fragment.getActivity())
                .setPositiveButton(R.string.disconnect, new DisconnectConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Returning true marks the click as handled.
        return true;
    }
}
