/*
 * Covers sign-in from a logged-out state using the stubbed Plus account. The launcher must hand
 * over to SignInActivity and finish. With an account set, the Google button must store a profile
 * with email, name and token and start a MainActivity that stays open and shows the feed. An
 * account with an empty email must leave the user logged out on the sign-in screen, with the
 * failure text showing and the latest dialog closed.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.plus.Plus;
import com.rendalio.R;
import com.rendalio.fragments.FeedFragment;
import com.rendalio.models.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The logged-out launcher opens sign-in; signing in stores the profile and opens the main screen,
 * and an account without email is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ActivityTestSupport {

    @After
    public void clearAccount() {
        // The account is set through a static call, so it is cleared after every test to keep it
        // from reaching the next one.
        Plus.setAccount(null, null, null);
    }

    @Test
    public void signInFromLauncher() throws Exception {
        // Logging out first guarantees that the launcher sees no user, whatever an earlier test
        // left behind.
        UserProfile.logout(context(), null, null);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Plus.setAccount("nia@example.com", "Nia", "New");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        ViewPager slides = (ViewPager) signIn.findViewById(R.id.activity_sign_in_view_pager);
        // The sign-in screen must hold four slides.
        assertEquals(4, slides.getAdapter().getCount());
        signIn.findViewById(R.id.activity_sign_in_google_button).performClick();
        // Sign-in completes asynchronously, and the activity finishing marks that the profile was
        // stored and the next activity started.
        waitFor(() -> signIn.isFinishing());

        assertTrue(UserProfile.isLoggedIn());
        assertEquals("nia@example.com", UserProfile.getCurrent().getEmail());
        assertEquals("Nia", UserProfile.getCurrent().getFirstName());
        assertTrue(UserProfile.getCurrent().getToken() != null);
        Intent main = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(!signedIn.isFinishing());
        fragment(signedIn, FeedFragment.class);
    }

    @Test
    public void accountWithoutEmailIsRefused() throws Exception {
        UserProfile.logout(context(), null, null);
        Plus.setAccount("", "Nia", "New");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.activity_sign_in_google_button).performClick();
        // settle lets queued work run, because a failed sign-in leaves no finishing activity to
        // wait on.
        settle();

        // The most recent dialog must not be left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(signIn.getWindow().getDecorView(), signIn.getString(R.string.sign_in_failed)));
        assertFalse(signIn.isFinishing());
        assertFalse(UserProfile.isLoggedIn());
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string. For a
     * view that is not a ViewGroup the loop condition fails at once, so leaf views are checked
     * only by the first test.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
