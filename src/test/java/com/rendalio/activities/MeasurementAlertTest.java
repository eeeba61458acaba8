/*
 * Drives a person's measurement alert through the person screen: a new alert is saved, the edit
 * button reopens it with other limits, and the edit dialog's neutral button removes it. Each save
 * drags both pins of the dialog's range bar with synthetic touches and checks the summary text
 * before pressing the positive button. After every step the test waits until the fake server store
 * reflects the change and the about fragment has stopped refreshing, and only then reads the
 * stored limits and the labels.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.fragments.AboutPersonFragment;
import com.rendalio.views.rangebar.RangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PeopleData;

/** A measurement alert for a person is set, edited and disabled through its dialog. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementAlertTest extends ActivityTestSupport {

    @Test
    public void setEditDisable() throws Exception {
        JsonObject ann = connectedAnn();
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(context(), user(ann))).setup().get();
        AboutPersonFragment about = fragment(activity, AboutPersonFragment.class);
        // The first load must end before the define-alert button is clicked, so the click reaches
        // a fragment that is not mid-refresh.
        waitFor(() -> !refreshing(about));

        about.getView().findViewById(R.id.fragment_about_person_define_new_alert).performClick();
        save(20, 90);
        // Both conditions are needed, because the store can already hold the alert while the
        // fragment is still reloading the label asserted below.
        waitFor(() -> PeopleData.user(store, me, ann).has("measurementAlertType") && !refreshing(about));
        // Pin indices 20 and 90 give limits 50 and 120, each index plus 30, which matches the
        // summary check in save.
        assertLimits(ann, 50, 120);
        assertEquals("50", text(about, R.id.fragment_about_person_measurement_alert_goes_below_value));

        about.getView().findViewById(R.id.fragment_about_person_measurement_alert_edit).performClick();
        save(30, 100);
        // This waits on the new lower limit and not on the key, because the key already exists
        // from the first save.
        waitFor(() -> limit(ann, "lowerLimit") == 60 && !refreshing(about));
        assertLimits(ann, 60, 130);
        assertEquals("130", text(about, R.id.fragment_about_person_measurement_alert_goes_beyond_value));

        about.getView().findViewById(R.id.fragment_about_person_measurement_alert_edit).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !PeopleData.user(store, me, ann).has("measurementAlertType"));
        assertFalse(PeopleData.user(store, me, ann).has("measurementAlertType"));
    }

    private void save(int left, int right) {
        AlertDialog dialog = latestDialog();
        RangeBar bar = (RangeBar) dialog.findViewById(R.id.dialog_define_alert_rangebar);
        // Both drags start from the bar's current pin indices, so the same helper works for a new
        // dialog and for an edited one.
        drag(bar, bar.getLeftIndex(), left);
        drag(bar, bar.getRightIndex(), right);
        String summary = ((TextView) dialog.findViewById(R.id.dialog_define_alert_summary)).getText().toString();
        // The summary must name Ann and both limits, each the index plus 30, so indices 20 and 90
        // must read as 50 and 120. A failure message prints the summary.
        assertTrue(summary, summary.contains("Ann") && summary.contains(String.valueOf(left + 30))
                && summary.contains(String.valueOf(right + 30)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Drags a pin from one tick to another, as a finger does. */
    private static void drag(RangeBar bar, int from, int to) {
        touch(bar, MotionEvent.ACTION_DOWN, tickX(bar, from), 0);
        touch(bar, MotionEvent.ACTION_UP, tickX(bar, to), 0);
    }

    /** The tick's x: the bar keeps 16 dp free at each end. */
    private static float tickX(RangeBar bar, int index) {
        float padding = 16 * bar.getResources().getDisplayMetrics().density;
        // Ticks are spread evenly over the width minus both paddings. With a 1000 px width,
        // density 1 and 101 ticks, index 20 lies at 16 + 968 * 20 / 100 = 209.6 px.
        return padding + (bar.getWidth() - 2 * padding) * index / (bar.getTickCount() - 1);
    }

    private int limit(JsonObject ann, String key) {
        JsonObject alert = PeopleData.user(store, me, ann).getAsJsonObject("measurementAlertType");
        // This returns -1 when no alert is stored, so a wait on a limit evaluates to false instead
        // of throwing while the alert is absent.
        return alert == null ? -1 : alert.get(key).getAsInt();
    }

    private void assertLimits(JsonObject ann, int lower, int upper) {
        assertEquals(lower, limit(ann, "lowerLimit"));
        assertEquals(upper, limit(ann, "upperLimit"));
    }

    /**
     * PeriodicMeasurementTest also uses this, because it reads the same about-person refresh
     * state.
     */
    static boolean refreshing(android.app.Fragment fragment) {
        return ((android.support.v4.widget.SwipeRefreshLayout) fragment.getView()
                .findViewById(R.id.fragment_about_person_swipe_refresh)).isRefreshing();
    }

    static String text(android.app.Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
