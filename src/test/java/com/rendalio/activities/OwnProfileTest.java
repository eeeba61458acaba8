/*
 * Opens the own profile and checks its two pages and the about page's sign-in and fit rows. It
 * then edits the mobile number and birth date through the edit dialog and follows both to the fake
 * server store and to the cached UserProfile. Once the server has answered, tapping the mobile row
 * must start a dial intent, and a second profile activity built with initial_tab 1 must open
 * directly on the measurements page.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.fragments.AboutProfileFragment;
import com.rendalio.models.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PeopleData;

/** The own profile shows the profile, and an edit in EditProfileDialog reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends ActivityTestSupport {

    /**
     * This local helper exists because the about-profile layout has its own swipe-refresh id,
     * different from the one on the person screen.
     */
    private static boolean refreshing(AboutProfileFragment about) {
        return ((android.support.v4.widget.SwipeRefreshLayout) about.getView()
                .findViewById(R.id.fragment_about_profile_swipe_refresh)).isRefreshing();
    }

    @Test
    public void viewAndEdit() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(context(), ProfileActivity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_profile_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        AboutProfileFragment about = fragment(activity, AboutProfileFragment.class);
        // The email and fit rows are read only after the first load has finished.
        waitFor(() -> !refreshing(about));
        assertEquals("Signed in as me@example.com", ((TextView) about.getView()
                .findViewById(R.id.fragment_about_profile_email_description)).getText().toString());
        assertEquals(context().getString(R.string.connected), ((TextView) about.getView()
                .findViewById(R.id.fragment_about_profile_fit_description)).getText().toString());

        about.getView().findViewById(R.id.fragment_about_profile_edit).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_profile_mobile_number)).setText("+3620000000");
        ((EditText) dialog.findViewById(R.id.dialog_edit_profile_birth_date)).setText("1950-02-03");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The save is asynchronous, and mobileNumber appearing in the store shows that it arrived.
        waitFor(() -> PeopleData.user(store, me, me).has("mobileNumber"));
        assertEquals("+3620000000", PeopleData.user(store, me, me).get("mobileNumber").getAsString());
        // The check uses startsWith so the stored birthdate may carry a time part after the typed
        // date.
        assertTrue(PeopleData.user(store, me, me).get("birthdate").getAsString().startsWith("1950-02-03"));
        // The cached current profile must hold the new number too, not only the server.
        assertEquals("+3620000000", UserProfile.getCurrent().getMobileNumber());
        // Once the server has answered, the row of the number now set dials it.
        waitFor(() -> !refreshing(about));
        about.getView().findViewById(R.id.fragment_about_profile_mobile_container).performClick();
        // The dial intent must carry a tel: URI with the number exactly as typed.
        assertEquals("tel:+3620000000", shadowOf(activity).getNextStartedActivity().getDataString());

        ProfileActivity measurements = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(context(), ProfileActivity.class).putExtra("initial_tab", 1)).setup().get();
        assertEquals(1, ((ViewPager) measurements.findViewById(R.id.activity_profile_view_pager)).getCurrentItem());
    }
}
