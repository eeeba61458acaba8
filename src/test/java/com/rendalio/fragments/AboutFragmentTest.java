/*
 * Opens MainActivity on its help page and drives the feedback form. An empty message starts
 * nothing. A message starts a SENDTO mail to the app address whose body begins with the text and
 * contains the user's email. Text typed before a stop reappears after start and resume, even
 * though the field was cleared in between.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendalio.R;
import com.rendalio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Help and feedback: an empty message is refused, a message goes out as a mail, a draft is kept. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest extends ScreenTestSupport {

    @Test
    public void feedbackMailAndDraft() {
        // initial_menu_position selects the help entry, so the main container holds the
        // AboutFragment cast below.
        Intent intent = new Intent().putExtra("initial_menu_position", R.id.nav_help);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        AboutFragment about = (AboutFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_main_container);

        about.feedbackInput.setText("");
        about.getView().findViewById(R.id.fragment_about_send).performClick();
        // An empty message must start no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        about.feedbackInput.setText("Works well");
        about.getView().findViewById(R.id.fragment_about_send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.app_email), mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Works well\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("me@example.com"));

        about.feedbackInput.setText("Half a thought");
        controller.pause().stop();
        // Clearing the field while stopped shows that the restored text comes from the kept draft
        // and not from the field holding its own text.
        about.feedbackInput.setText("");
        controller.start().resume();
        assertEquals("Half a thought", about.feedbackInput.getText().toString());
    }
}
