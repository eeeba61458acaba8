/*
 * Opens the system accessibility settings screen through the platform settings intent action when
 * the matching preference is tapped, and reports the click as handled.
 */
package com.rendalio.fragments;

import android.content.Intent;
import android.preference.Preference;

class LaunchAccessibilityClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    LaunchAccessibilityClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        return true;
    }
}
