/*
 * Opens PersonActivity for a connected user who has a mobile number and three stored measurements,
 * then checks both pager tabs against the server data. The person passed in the intent is parsed
 * from the store's JSON with the app's own Gson, so the store's field names have to match what
 * User expects. The test finds the two fragments among the activity's fragments and waits for both
 * loads to finish. It then checks the contact fields, the list size, and the intents started by
 * tapping the contact rows.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.activities.PersonActivity;
import com.rendalio.api.APIManager;
import com.rendalio.shared.models.users.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PeopleData;

/** The person screen's brief shows contacts that dial or mail, and its measurements tab lists them. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreenTest extends ScreenTestSupport {

    @Test
    public void briefAndMeasurements() throws Exception {
        JsonObject ann = store.addUser("ann@example.com", "Ann", "Other");
        PeopleData.update(store, ann, "mobileNumber", "+3610000000");
        PeopleData.connect(store, me, ann);
        // Three 45-second measurements with median rates 70, 71 and 72 and no pulses, stored under
        // the person's id.
        for (int i = 0; i < 3; i++) {
            JsonObject draft = new JsonObject();
            draft.addProperty("startTime", "2026-01-01T10:00:00.000Z");
            draft.addProperty("endTime", "2026-01-01T10:00:45.000Z");
            draft.addProperty("medianRate", 70 + i);
            draft.add("pulses", new JsonArray());
            store.addMeasurement(PeopleData.id(ann), draft);
        }
        User person = APIManager.getGson().fromJson(ann, User.class);

        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(appContext(), person)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_person_view_pager);
        assertEquals("BRIEF", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("MEASUREMENTS", pager.getAdapter().getPageTitle(1).toString());

        // The fragments are found by type because the pager adds them. One that is not found stays
        // null, and the wait below would then throw NullPointerException.
        AboutPersonFragment brief = null;
        MeasurementsFragment measurements = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof AboutPersonFragment) brief = (AboutPersonFragment) fragment;
            if (fragment instanceof MeasurementsFragment) measurements = (MeasurementsFragment) fragment;
        }
        // Final copies, so that the lambda can capture them.
        final AboutPersonFragment about = brief;
        final MeasurementsFragment list = measurements;
        waitFor(() -> !about.refreshLayout.isRefreshing() && list.adapter != null && !list.loading);
        assertEquals("+3610000000", text(about, R.id.fragment_about_person_mobile_number).toString());
        assertEquals("ann@example.com", text(about, R.id.fragment_about_person_email).toString());
        assertEquals(3, list.adapter.getItemCount());
        // Accepts either end state after a full load of three items: reachedEnd set, or the page
        // counter at 1.
        assertTrue(list.reachedEnd || list.page == 1);

        about.getView().findViewById(R.id.fragment_about_person_mobile_container).performClick();
        // Robolectric records started activities instead of launching them. The mobile row must
        // produce a dial intent with a tel URI.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+3610000000", dial.getDataString());
        about.getView().findViewById(R.id.fragment_about_person_email_container).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The email row starts a chooser, so the real mail intent is inside EXTRA_INTENT, and its
        // scheme-specific part is the address.
        Intent chosen = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ann@example.com", chosen.getData().getSchemeSpecificPart());
    }

    /**
     * Assumes the id names a TextView inside the fragment's view; any other view type throws
     * ClassCastException.
     */
    private static CharSequence text(android.app.Fragment fragment, int id) {
        return ((android.widget.TextView) fragment.getView().findViewById(id)).getText();
    }

    private static android.content.Context appContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
