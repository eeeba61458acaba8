/*
 * Each test gets a fresh Harness with a heart-rate sensor in setUp and registers the test object
 * on the default EventBus, so its onEvent methods append "start" and "done <median>" to events and
 * keep the last draft in done; tearDown unregisters and then destroys the harness. Tests feed
 * pulses through harness.beat and end a measurement with harness.finish. They then check what the
 * run left: texts in MeasureActivity's views, the event list, the measurements the harness reads
 * back and the completion notification. Work that ends later is checked through harness.waitFor,
 * with conditions built from count() and completed().
 */
package com.rendalio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.util.Log;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.activities.MeasureActivity;
import com.rendalio.shared.events.MeasurementDoneEvent;
import com.rendalio.shared.events.MeasurementStartEvent;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;

import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The watch measures on a tap and the phone's requests in turn, and sends an uncaught exception to
 * the phone; with the phone's services beside it, a requested measurement reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.rendalio.RendaLioWearApplication.class)
public class WatchTest {

    private Harness harness;
    private Sensor sensor;
    /**
     * This EventBus runs onEvent methods on whichever thread posts the event, while the test
     * thread reads the list, so it is a copy-on-write list; its toString gives the "[start, done
     * 70, start, done 90]" form the tests compare against.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The draft of the last finished measurement, null until a done event arrives.
     */
    private MeasurementDraft done;

    /**
     * EventBus finds these subscribers by the method name onEvent and the parameter type, so
     * renaming either stops the recording.
     */
    public void onEvent(MeasurementStartEvent event) { events.add("start"); }
    public void onEvent(MeasurementDoneEvent event) {
        done = event.getMeasurement();
        // For one pulse of 70 the entry is "done 70", which is what twoRequestsAreMeasuredInTurn
        // expects.
        events.add("done " + done.getMedianRate());
    }

    @Before
    public void setUp() {
        harness = new Harness();
        sensor = Harness.addHeartRateSensor(harness.app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process, so without this the instance would keep
        // receiving events during later tests.
        EventBus.getDefault().unregister(this);
        // Unregistering first means nothing posted while the harness shuts down is recorded into
        // this instance.
        harness.destroy();
    }

    /** The texts of the rate switcher's two views (Robolectric's ViewAnimator shadow keeps its own index). */
    private static String rate(MeasureActivity activity) {
        TextSwitcher switcher = (TextSwitcher) activity.findViewById(R.id.rate_switcher);
        // Both texts are joined with "|", so contains() finds a value in whichever view holds it;
        // after pulses of 70 then 76 the result can be "70|76".
        return ((TextView) switcher.getChildAt(0)).getText() + "|" + ((TextView) switcher.getChildAt(1)).getText();
    }

    @Test
    public void tapShowsLiveRateThenAverage() throws Exception {
        MeasureActivity activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        activity.findViewById(R.id.watch_view_stub).performClick();
        harness.pump();
        // The offset moves Joda's current time for every later reading, so the pulses that follow
        // are stamped 4 s after the measurement started.
        DateTimeUtils.setCurrentMillisOffset(4000); // the first pulse comes 4 s after the start
        harness.beat(sensor, 70);
        assertTrue(rate(activity).contains("70"));
        harness.beat(sensor, 76);
        assertTrue(rate(activity).contains("76"));
        harness.finish(sensor);
        // (70 + 76) / 2 = 73 is the average of the two pulses.
        assertTrue(rate(activity).contains("Avg 73"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.average_text).getVisibility());
        // The window moved to the first pulse.
        assertEquals(done.getPulses().get(0).getCreatedAt(), done.getStartTime());
    }

    private Notification completed() {
        NotificationManager manager = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(0);
        // String.valueOf turns a missing title into "null", so a notification without a title
        // yields null here instead of throwing.
        return n != null && "Measurement is completed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) ? n : null;
    }

    private int count() {
        try {
            // measurements() declares a checked exception; wrapping it as unchecked lets callers
            // such as the waitFor conditions skip a try block.
            return harness.measurements().size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void requestFromPhoneIsMeasuredAndUploaded() throws Exception {
        harness.signIn();
        harness.create(WearableCommunicationService.class);
        // A 15 s request starts the measurement on the watch side, which the event list shows
        // after pump.
        MobileService.start(new MeasurementRequest(Duration.standardSeconds(15)), harness.app);
        harness.pump();
        // Only the start is recorded at this point, because no pulse has been fed and nothing is
        // finished.
        assertEquals("[start]", events.toString());
        harness.beat(sensor, 80);
        harness.beat(sensor, 84);
        harness.finish(sensor);
        // Upload and notification finish later than finish(), so the test polls until both the
        // stored count and the notification are there.
        harness.waitFor(() -> count() == 1 && completed() != null);
        // (80 + 84) / 2 = 82 is the rate stored on the server.
        assertEquals(82, harness.measurements().get(0).getAsJsonObject().get("rate").getAsInt());
        assertEquals("Average: 82 bpm", String.valueOf(completed().extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void twoRequestsAreMeasuredInTurn() throws Exception {
        harness.signIn();
        harness.create(WearableCommunicationService.class);
        MobileService.start(new MeasurementRequest(Duration.standardSeconds(15)), harness.app);
        // The second request is sent before the first measurement has had a pulse.
        MobileService.start(new MeasurementRequest(Duration.standardSeconds(15)), harness.app);
        harness.pump();
        harness.beat(sensor, 70);
        harness.finish(sensor);
        harness.beat(sensor, 90);
        harness.finish(sensor);
        // The second start comes only after the first done, so the requests ran one after the
        // other with their own pulses: 70 for the first, 90 for the second.
        assertEquals("[start, done 70, start, done 90]", events.toString());
        // Both measurements must reach the server, giving a count of 2.
        harness.waitFor(() -> count() == 2 && completed() != null);
    }

    @Test
    public void uncaughtExceptionReachesThePhoneLog() throws Exception {
        harness.signIn();
        harness.create(MobileService.class);
        // The exception is left uncaught on a plain thread, so it goes to the default
        // uncaught-exception handler; the test expects it to end up as an error log under
        // MobileService.TAG.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("watch broke");
        });
        thread.start();
        // The handler runs on the dying thread before it ends, so join() guarantees it ran before
        // pump and the log check.
        thread.join();
        harness.pump();
        // The logged text must hold Throwable.toString's "IllegalStateException: watch broke"
        // form, which contains() matches even when the package prefix comes before it.
        assertTrue(ShadowLog.getLogsForTag(MobileService.TAG).stream().anyMatch(
                log -> log.type == Log.ERROR && log.msg.contains("IllegalStateException: watch broke")));
    }
}
