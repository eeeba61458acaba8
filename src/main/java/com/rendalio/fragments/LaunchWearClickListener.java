/*
 * Passes a tap on the wear preference to AppUtils.openWearApp with the hosting activity, and
 * returns true so the click counts as handled.
 */
package com.rendalio.fragments;

import android.preference.Preference;

import com.rendalio.utils.AppUtils;

class LaunchWearClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    LaunchWearClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.openWearApp(fragment.getActivity());
        return true;
    }
}
