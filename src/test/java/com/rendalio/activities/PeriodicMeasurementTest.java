/*
 * Sets a periodic measurement for Ann through its dialog and then disables it. Saving with no
 * interval chosen must open a second, error dialog while the first stays up. Next, a custom
 * duration is picked and the interval ring is tapped twice with synthetic touches, with the shown
 * value read after each tap. The stored duration and interval are checked in seconds, and the edit
 * dialog's neutral button removes the entry.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.fragments.AboutPersonFragment;
import com.rendalio.views.CircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PeopleData;

/** A periodic measurement is refused until its interval is set, then set and disabled. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicMeasurementTest extends ActivityTestSupport {

    @Test
    public void intervalRuleSetDisable() throws Exception {
        JsonObject ann = connectedAnn();
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(context(), user(ann))).setup().get();
        AboutPersonFragment about = fragment(activity, AboutPersonFragment.class);
        waitFor(() -> !MeasurementAlertTest.refreshing(about));

        about.getView().findViewById(R.id.fragment_about_person_define_periodic_measurement).performClick();
        AlertDialog dialog = latestDialog();
        // No interval chosen: refused with an error, the dialog stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog error = latestDialog();
        // latestDialog returns the newest dialog, so getting a different object proves that a new
        // dialog opened and the old one was not simply shown again.
        assertNotSame(dialog, error);
        assertTrue(dialog.isShowing());
        error.dismiss();

        // Custom 5 minutes every 3 minutes: the interval is raised to its 10-minute floor.
        ((RadioGroup) dialog.findViewById(R.id.dialog_start_measurement_radio_group))
                .check(R.id.dialog_start_measurement_radio_button_custom);
        ((SeekBar) dialog.findViewById(R.id.dialog_start_measurement_seek_bar)).setProgress(4);
        CircularSeekBar interval = (CircularSeekBar) dialog.findViewById(
                R.id.dialog_define_periodic_measurement_interval_circular_seekbar);
        // A tap at progress 2, near the top of the ring, shows 10, the floor named in the comment
        // above.
        tap(interval, 2);
        assertEquals("10", ((TextView) dialog.findViewById(R.id.dialog_define_periodic_measurement_interval_value)).getText().toString());
        // At progress 89 the label reads 1, and the store later gets 3600 seconds, which is one
        // hour.
        tap(interval, 89);
        assertEquals("1", ((TextView) dialog.findViewById(R.id.dialog_define_periodic_measurement_interval_value)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> PeopleData.user(store, me, ann).has("periodicMeasurement"));
        JsonObject periodic = PeopleData.user(store, me, ann).getAsJsonObject("periodicMeasurement");
        // Both values are stored in seconds: a duration of 300 is 5 minutes and an interval of
        // 3600 is one hour.
        assertEquals(300, periodic.get("duration").getAsInt());
        assertEquals(3600, periodic.get("interval").getAsInt());
        waitFor(() -> !MeasurementAlertTest.refreshing(about));

        about.getView().findViewById(R.id.fragment_about_person_periodic_measurement_edit).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !PeopleData.user(store, me, ann).has("periodicMeasurement"));
    }

    /** Taps the ring where the progress lies, clockwise from the top of 0 to 719 minutes. */
    private static void tap(CircularSeekBar bar, int progress) {
        // The angle is progress/719 of a full turn. For example, 89 gives 2π * 89 / 719, about
        // 0.778 rad or 44.6 degrees.
        double angle = 2 * Math.PI * progress / 719;
        // The radius is a quarter of the smaller side, so the tap point stays inside the view
        // whatever its aspect ratio.
        float radius = Math.min(bar.getWidth(), bar.getHeight()) / 4f;
        float x = bar.getWidth() / 2f + (float) (radius * Math.sin(angle));
        // The cosine term is subtracted because screen y grows downward. This puts progress 0
        // straight above the centre and makes angles run clockwise.
        float y = bar.getHeight() / 2f - (float) (radius * Math.cos(angle));
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }
}
