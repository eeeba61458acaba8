/*
 * Shared base for the app's screens: a per-class log tag that screens and their callbacks pass to
 * the error reporter, the transition check, and an up button that acts as back.
 */
package com.rendalio.activities;

import android.app.Activity;
import android.os.Build;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of the app's screens. Tells its fragments whether the window runs an enter transition, so
 * they load at once when none runs and after the transition otherwise.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Log tag of the screen.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * True only while this window runs an activity transition, which happens when the screen was
     * started with scene transition options. The fragments then wait for the transition's end
     * before loading.
     */
    public boolean supportsTransitions() {
        // All three must hold, in this order. Below API 26 (Android O) this is always false, and
        // without the window feature the running check is never consulted, so the fragments load
        // immediately.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
                && isActivityTransitionRunning();
    }

    /**
     * The action bar's up button goes back to the screen below.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returning true consumes the home press. Any other item falls through to the platform's
        // default handling, so subclasses can call super for items they don't handle.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
