/*
 * Tests the phone-side services through Harness and the local API server. Each test registers
 * itself on the default EventBus to collect the events the services post. It then sends the
 * broadcasts that the system or GCM would send and pumps the started services until the expected
 * notification, event, upload or saved value appears. The cases cover every push type, a
 * measurement request without a watch, a request while logged out, a measurement data item from
 * the watch, and the battery-low report.
 */
package com.rendalio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rendalio.R;
import com.rendalio.activities.ProfileActivity;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.MessageCodec;
import com.rendalio.shared.events.app.ConnectionChangedEvent;
import com.rendalio.shared.events.app.ConnectionResponseEvent;
import com.rendalio.shared.events.app.FeedRefreshEvent;
import com.rendalio.shared.events.push.MeasurementEvent;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.measurements.Pulse;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Pushes become their notifications and events, the phone relays measurements to the server, and
 * battery low sends the level.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneServicesTest {

    /**
     * Users embedded in push payloads; their different rates and ids let the notification test
     * tell the two measurements apart.
     */
    private static final String USER = "{\"personId\":7,\"firstName\":\"Bob\",\"email\":\"bob@example.com\"}";
    private static final String LIAM = "{\"personId\":8,\"firstName\":\"Liam\",\"email\":\"liam@example.com\"}";

    private Harness harness;
    private NotificationManager notifications;
    /**
     * A copy-on-write list, so appends made while waitFor reads the size do not throw.
     */
    public final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * EventBus finds these onEvent methods by parameter type, so only these four event types are
     * recorded.
     */
    public void onEvent(MeasurementEvent event) { events.add(event); }
    public void onEvent(ConnectionChangedEvent event) { events.add(event); }
    public void onEvent(ConnectionResponseEvent event) { events.add(event); }
    public void onEvent(FeedRefreshEvent event) { events.add(event); }

    @Before
    public void setUp() throws Exception {
        harness = new Harness().signIn();
        notifications = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears sticky events left by earlier tests, so that registering does not replay them
        // into events.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        harness.destroy();
    }

    /** Sends GCM's broadcast and waits for the notification of the given id. */
    private Notification push(int id, String... extras) throws Exception {
        // The GCM receive action with the app's category. Extras come as key and value pairs, so
        // an odd count throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.rendalio");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        harness.app.sendBroadcast(intent);
        harness.waitFor(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    private static void assertTexts(Notification n, String title, String text) {
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void eachPushPostsItsNotificationAndEvent() throws Exception {
        String measurement = "{\"rate\":72,\"endTime\":\"2026-01-02T10:00:00.000Z\",\"user\":" + USER + "}";
        // Each push type has its own notification id: measurement 1, request 2, accept 3, error 4,
        // alert 14 and unknown type 5.
        assertTexts(push(1, "type", "measurement_push", "measurement", measurement), "Bob's measurement", "Average: 72 bpm");
        assertTexts(push(2, "type", "connection_request_push", "connectionRequest", "{\"requester\":" + USER + "}"),
                "Bob wants to connect with you", "An invitation is waiting for you.");
        assertTexts(push(3, "type", "connection_accept_decline_push", "requested", USER, "accept", "true"),
                "Bob accepted your connection request", "Check Bob's pulse");
        // Error code 2 becomes the "No watch is connected." text.
        assertTexts(push(4, "type", "measurement_error_push", "requested", USER, "error", "{\"code\":2}"),
                "Bob's measurement failed", "No watch is connected.");
        String high = "{\"rate\":130,\"endTime\":\"2026-01-02T11:00:00.000Z\",\"user\":" + LIAM + "}";
        String alert = "{\"type\":\"measurement_notification_type\",\"user\":" + LIAM + ",\"measurement\":" + high + "}";
        assertTexts(push(14, "type", "notification_push", "notification", alert), "Liam's pulse alert", "Average: 130 bpm");
        // An unknown type still posts a generic notification.
        assertTexts(push(5, "type", "something_new"), "Test", "Test notification");

        // The six pushes produce exactly four events, in this order.
        harness.waitFor(() -> events.size() == 4);
        assertTrue(events.get(0) instanceof MeasurementEvent);
        assertTrue(events.get(1) instanceof ConnectionChangedEvent);
        assertTrue(((ConnectionResponseEvent) events.get(2)).isAccepted());
        assertTrue(events.get(3) instanceof FeedRefreshEvent);

        // The earlier measurement's tap still opens Bob's measurement, not Liam's alert.
        shadowOf(notifications).getNotification(1).contentIntent.send();
        Intent opened = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(72, ((Measurement) opened.getParcelableExtra("measurement")).getRate());

        // A measurement request push starts the relay with the request.
        harness.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "request_push").putExtra("requestMeasurement", "{\"requester\":" + USER + "}"));
        // The relay counts as started once pump has built a MobileService controller for the
        // intent.
        harness.waitFor(() -> harness.services.containsKey(MobileService.class.getName()));
    }

    @Test
    public void requestWithoutWatchUploadsError2() throws Exception {
        // Measure one's own pulse from the profile screen's measure action.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        // The measure action opens a confirmation dialog, and pump runs the looper so the dialog
        // is showing before its button is pressed.
        shadowOf(profile.get()).clickMenuItem(R.id.action_measure);
        harness.pump();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The profile screen is torn down before the wait, so the upload has to finish in the
        // service alone.
        profile.pause().stop().destroy();
        // count asks the server on every pass, and one stored measurement means the relay has
        // uploaded its result.
        harness.waitFor(() -> harness.store != null && count() == 1);
        // Code 2 is the same code that the push test shows as "No watch is connected."
        assertEquals(2, harness.measurements().get(0).getAsJsonObject().getAsJsonObject("error").get("code").getAsInt());
    }

    @Test
    public void requestWhileLoggedOutStartsNothing() throws Exception {
        // Logged out first, so starting the relay must not set up a wearable client.
        UserProfile.logout(harness.app, null, null);
        MobileService.start(new MeasurementRequest(Duration.standardSeconds(15)), harness.app);
        harness.pump();
        // The service was created and sent its start command, but apiClient stayed null.
        assertEquals(null, ((MobileService) harness.services.get(MobileService.class.getName()).get()).apiClient);
    }

    @Test
    public void measurementItemIsUploadedAndShownCompleted() throws Exception {
        // Created directly because nothing starts it, and it must already exist to receive the
        // data item.
        harness.create(MobileService.class);
        MeasurementDraft draft = new MeasurementDraft(new MeasurementRequest(Duration.standardSeconds(15)));
        draft.addPulse(new Pulse(DateTime.now(), 70, 3));
        // Pulses of 70 and 74 give the average of 72 expected in the completed notification.
        draft.addPulse(new Pulse(DateTime.now(), 74, 3));

        // A separate client acts as the watch and puts the marshalled draft as a data item at
        // /measurement with a queue size of 0.
        GoogleApiClient watch = new GoogleApiClient.Builder(harness.app).addApi(Wearable.API).build();
        watch.connect();
        PutDataMapRequest request = PutDataMapRequest.create("/measurement");
        request.getDataMap().putByteArray("measurement", MessageCodec.marshall(draft));
        request.getDataMap().putInt("queue_size", 0);
        Wearable.DataApi.putDataItem(watch, request.asPutDataRequest());

        harness.waitFor(() -> count() == 1);
        // The completed measurement is expected under notification id 0.
        assertTexts(shadowOf(notifications).getNotification(0), "Measurement is completed", "Average: 72 bpm");
    }

    @Test
    public void batteryLowSavesAndSendsTheLevel() throws Exception {
        // As the system sends it: the level in the sticky battery status, none on the low intent.
        harness.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 14).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The low intent carries no level, so the reported value must come from the sticky battery
        // status: 14 on a scale of 100.
        harness.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // The level must first appear in the saved profile and then on the server's user record.
        // Rounding allows a float stored as 14.0 or close to it.
        harness.waitFor(() -> Math.round(savedLevel()) == 14);
        harness.waitFor(() -> Math.round(serverLevel()) == 14);
    }

    /**
     * Wraps the checked exception so that count can be used inside BooleanSupplier lambdas.
     */
    private int count() {
        try {
            return harness.measurements().size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private float savedLevel() {
        // The saved profile JSON lives under user_profile in the default shared preferences. A
        // missing entry reads as "{}", so the result is then -1.
        String saved = PreferenceManager.getDefaultSharedPreferences(harness.app).getString("user_profile", "{}");
        JsonElement level = JsonParser.parseString(saved).getAsJsonObject().get("mobileBatteryLevel");
        return level == null ? -1 : level.getAsFloat();
    }

    private float serverLevel() {
        try {
            int id = harness.profile.get("personId").getAsInt();
            JsonElement level = harness.get("/users/" + id).getAsJsonObject("body").get("mobileBatteryLevel");
            // Returns -1 when the server's user record has no mobileBatteryLevel.
            return level == null ? -1 : level.getAsFloat();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
