/*
 * Preference screen built from R.xml.preferences. It wires click handlers for the wear,
 * accessibility, disconnect and terms entries, shows the app version as a summary, and adds an
 * options menu for rating and sharing the app. The DisconnectListener given to newInstance is kept
 * in a package field so DisconnectConfirmListener can call it after the user confirms.
 */
package com.rendalio.fragments;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;

public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Package-visible so DisconnectConfirmListener can reach it; it is set only through
     * newInstance.
     */
    DisconnectListener listener;

    /**
     * Applies the shared transition setup from BaseFragment before storing the listener.
     */
    public static SettingsFragment newInstance(DisconnectListener listener) {
        SettingsFragment fragment = new SettingsFragment();
        BaseFragment.setupFragmentTransitions(fragment);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.preferences);
        // Each key must exist in R.xml.preferences: findPreference returns null for a missing key,
        // and the listener and summary calls below would then throw.
        Preference appVersionPreference = findPreference("pref_key_app_version");
        Preference termsPreference = findPreference("pref_key_terms_of_use");
        Preference wearPreference = findPreference("pref_key_launch_android_wear");
        Preference accessibilityPreference = findPreference("pref_key_launch_accessibility");
        SwitchPreference pushPreference = (SwitchPreference) findPreference("pref_key_push_enabled");
        CheckBoxPreference pushSoundPreference = (CheckBoxPreference) findPreference("pref_key_push_sound_enabled");
        CheckBoxPreference pushVibrationPreference = (CheckBoxPreference) findPreference("pref_key_push_vibration_enabled");
        Preference disconnectPreference = findPreference("pref_key_disconnect_from_google");
        wearPreference.setOnPreferenceClickListener(new LaunchWearClickListener(this));
        accessibilityPreference.setOnPreferenceClickListener(new LaunchAccessibilityClickListener(this));
        disconnectPreference.setOnPreferenceClickListener(new DisconnectClickListener(this));
        // The version summary is set once, at creation, from AppUtils.getVersionName.
        appVersionPreference.setSummary(AppUtils.getVersionName(getActivity()));
        termsPreference.setOnPreferenceClickListener(new TermsOfUseClickListener(this));
        DebugLog.log("Settings opened");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first removes items added by the host or other fragments, so only the entries
        // from R.menu.menu_about remain.
        menu.clear();
        menuInflater.inflate(R.menu.menu_about, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Starts as handled; only item IDs other than rate and share fall back to the superclass,
        // and its answer is returned instead.
        boolean result = true;
        switch (menuItem.getItemId()) {
            case R.id.action_rate_app:
                AppUtils.openPlayStore(getActivity());
                break;
            case R.id.action_share_app:
                AppUtils.shareApp(getActivity());
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }
}
