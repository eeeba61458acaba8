/*
 * Extends ScreenTestSupport with what activity tests need. People and measurements are added
 * through its store and me, then read back as models with APIManager's Gson. Further helpers find
 * a fragment by type, send a touch and fetch the last dialog, and the @After logout clears the
 * profile after every test.
 */
package com.rendalio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.api.APIManager;
import com.rendalio.fragments.ScreenTestSupport;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.PeopleData;

/**
 * Helpers of the activity tests: a connected person, measurements, fragments and dialogs.
 */
public abstract class ActivityTestSupport extends ScreenTestSupport {

    /** Leaves no stored or cached profile to the tests that run next. */
    @After
    public void signOut() {
        UserProfile.logout(context(), null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Ann, connected with the signed-in user. */
    protected JsonObject connectedAnn() {
        JsonObject ann = store.addUser("ann@example.com", "Ann", "Other");
        // The returned JSON is the stored person, ready to pass to user or addMeasurement.
        PeopleData.connect(store, me, ann);
        return ann;
    }

    protected static User user(JsonObject json) {
        return APIManager.getGson().fromJson(json, User.class);
    }

    /** Stores a measurement of 45 s with three pulses for the person. */
    protected Measurement addMeasurement(JsonObject person) {
        JsonObject draft = new JsonObject();
        draft.addProperty("startTime", "2026-01-01T10:00:00.000Z");
        draft.addProperty("endTime", "2026-01-01T10:00:45.000Z");
        // The median of 72 matches the pulses below: 70 + 2i gives rates of 70, 72 and 74, and
        // appending the digit i to the seconds places them 10, 11 and 12 s after the start.
        draft.addProperty("medianRate", 72);
        JsonArray pulses = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject pulse = new JsonObject();
            pulse.addProperty("createdAt", "2026-01-01T10:00:1" + i + ".000Z");
            pulse.addProperty("rate", 70 + 2 * i);
            pulses.add(pulse);
        }
        draft.add("pulses", pulses);
        // Parses the JSON that store.addMeasurement returns, not the draft itself.
        return APIManager.getGson().fromJson(store.addMeasurement(PeopleData.id(person), draft),
                Measurement.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The first fragment of the type wins; when none matches, the AssertionError names the
        // type so the test fails at once.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Sends the view a touch of the given action, at a point in the view's own coordinates. */
    protected static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. dispatchTouchEvent passes the event
        // through touch listeners before onTouchEvent, and the event is recycled afterwards, so it
        // must not be kept.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The dialog shown last, after the fragment transactions that show it have run. */
    protected static AlertDialog latestDialog() {
        // Without this idle, getLatestDialog could return an earlier dialog or null.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
