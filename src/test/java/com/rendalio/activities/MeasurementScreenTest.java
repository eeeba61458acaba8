/*
 * Follows a measurement from the own profile's measurements tab to its detail screen, then to the
 * full-screen charts, and finally deletes it. Each screen is built from the intent that the
 * previous one fired, read through Robolectric's shadows. The profile activity is paused while the
 * detail screen is in front and resumed after the delete, so the test can check that the list
 * falls back to its empty placeholder.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.fragments.ChartFragment;
import com.rendalio.fragments.ChartMode;
import com.rendalio.fragments.MeasurementsFragment;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.measurements.Measurement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.PeopleData;

/**
 * The measurement screen shows the average and two charts, opens them full screen, and deleting
 * one's own measurement empties the list it came from.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementScreenTest extends ActivityTestSupport {

    @Test
    public void showChartsDelete() throws Exception {
        Measurement measurement = addMeasurement(me);
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(context(), ProfileActivity.class).putExtra("initial_tab", 1)).setup();
        MeasurementsFragment list = fragment(profile.get(), MeasurementsFragment.class);
        // The wait needs the recycler view, a hidden empty placeholder and a set adapter, so the
        // added measurement is listed before the screen changes.
        waitFor(() -> list.getView().findViewById(R.id.fragment_measurements_recycler_view) != null
                && !list.getView().findViewById(R.id.placeholder_no_measurements).isShown()
                && ((android.support.v7.widget.RecyclerView) list.getView()
                .findViewById(R.id.fragment_measurements_recycler_view)).getAdapter() != null);
        // Pausing here and resuming after the delete acts out a return to the profile, which is
        // when the placeholder is expected back.
        profile.pause();

        MeasurementActivity.start(UserProfile.getCurrent(), measurement, profile.get());
        Intent open = shadowOf(profile.get()).getNextStartedActivity();
        MeasurementActivity screen = Robolectric.buildActivity(MeasurementActivity.class, open).setup().get();
        ViewPager charts = (ViewPager) screen.findViewById(R.id.fragment_measurement_view_pager);
        waitFor(() -> charts.getAdapter() != null);
        assertEquals(2, charts.getAdapter().getCount());
        // The average shown must contain 72, taken from the measurement that addMeasurement
        // stored.
        assertTrue(((TextView) screen.findViewById(R.id.fragment_measurement_average_rate)).getText().toString().contains("72"));

        screen.findViewById(R.id.fragment_measurement_fullscreen).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), full.getComponent().getClassName());
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, full).setup().get();
        // The loop counts only ChartFragments that have a view, but every fragment, chart or not,
        // must carry the FULLSCREEN chart_mode argument.
        int charted = 0;
        for (Fragment fragment : chart.getFragmentManager().getFragments()) {
            assertEquals(ChartMode.FULLSCREEN, fragment.getArguments().getSerializable("chart_mode"));
            charted += fragment instanceof ChartFragment && fragment.getView() != null ? 1 : 0;
        }
        assertEquals(2, charted);

        shadowOf(screen).clickMenuItem(R.id.action_delete_measurement);
        // Deleting finishes the detail screen. Only after that is the store checked, and it must
        // then hold no measurements for me.
        waitFor(screen::isFinishing);
        assertEquals(0, PeopleData.measurements(store, me).size());
        profile.resume();
        waitFor(() -> list.getView().findViewById(R.id.placeholder_no_measurements).getVisibility() == android.view.View.VISIBLE);
    }
}
