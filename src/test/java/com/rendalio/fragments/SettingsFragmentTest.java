/*
 * Opens MainActivity on the settings entry and checks three preferences of SettingsFragment in one
 * test. The version summary must match the app version. The wear launch must show an error dialog
 * when no wear app is present. Disconnect, once confirmed, must log the user out, finish the
 * activity and start sign-in. Preference clicks are sent straight to each preference's listener
 * instead of tapping list rows.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import com.rendalio.R;
import com.rendalio.activities.MainActivity;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings show the app version, report a missing wear app, and disconnect back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ScreenTestSupport {

    /**
     * Throws NullPointerException if the key is unknown or the preference has no click listener.
     */
    static void click(SettingsFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void versionWearAndDisconnect() {
        Intent intent = new Intent().putExtra("initial_menu_position", R.id.nav_settings);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_main_container);

        // The summary must equal what AppUtils reports for this activity.
        assertEquals(AppUtils.getVersionName(activity),
                settings.findPreference("pref_key_app_version").getSummary());

        click(settings, "pref_key_launch_android_wear"); // no wear app installed here
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error), shadowOf(error).getTitle().toString());
        // The error dialog is closed before the next preference opens its confirmation.
        error.dismiss();

        click(settings, "pref_key_disconnect_from_google");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        assertFalse(UserProfile.isLoggedIn());
        assertTrue(activity.isFinishing());
        // Sign-in is matched by the class name's suffix, since only the started intent is
        // available here.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInActivity"));
    }
}
