/*
 * Checks the shared models and helpers end to end. Each fixture is parsed from JSON with the app's
 * Gson, then sent through MessageCodec.marshall and unmarshall, or through a Parcel, and read back
 * field by field. Further tests cover the rounded pulse median, the queue's rule of one request
 * per requester, and the stored profile through create, update, reload and logout. The last test
 * checks the error texts AppUtils derives from Retrofit errors. The profile test works on
 * UserProfile's static state and expects to start logged out.
 */
package com.rendalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.MessageCodec;
import com.rendalio.shared.models.MeasurementRequestQueue;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.measurements.PeriodicMeasurementRequest;
import com.rendalio.shared.models.measurements.Pulse;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

import static org.robolectric.Shadows.shadowOf;

/**
 * The core the jobs rest on: parcels between phone and watch, the median, the request queue, the
 * stored profile and the error texts.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * A full user fixture: its country, alert limits and periodic interval are read back after a
     * parcel round trip, and the profile test reuses it to log in.
     */
    private static final String USER = "{\"personId\":7,\"firstName\":\"Ana\",\"email\":\"ana@example.com\","
            + "\"country\":{\"name\":\"Spain\",\"emergencyNumber\":\"112\"},"
            + "\"measurementAlertType\":{\"id\":3,\"type\":\"measurement_alert_type\",\"upperLimit\":120,\"lowerLimit\":50},"
            + "\"periodicMeasurement\":{\"id\":4,\"duration\":45,\"interval\":3600},"
            + "\"accessToken\":{\"token\":\"secret\"}}";

    /**
     * Embeds USER, so a measurement round trip also carries the nested user. The start and end lie
     * 45 s apart, and the four pulse rates are 70, 75.4, 72 and 80.
     */
    private static final String MEASUREMENT = "{\"measurementId\":9,\"rate\":72.6,\"user\":" + USER + ","
            + "\"startTime\":\"2026-01-01T10:00:00.000Z\",\"endTime\":\"2026-01-01T10:00:45.000Z\","
            + "\"pulses\":[{\"rate\":70,\"createdAt\":\"2026-01-01T10:00:01.000Z\"},{\"rate\":75.4},{\"rate\":72},{\"rate\":80}],"
            + "\"error\":{\"code\":2,\"message\":\"no watch\"},\"latitude\":41.4,\"longitude\":2.2}";

    private static <T> T fromJson(String json, Class<T> type) {
        // Uses the Gson from APIManager.getGson rather than a new one, so whatever configuration
        // it carries applies to every fixture.
        return APIManager.getGson().fromJson(json, type);
    }

    @Test
    public void parcelsSurviveTheWayToTheWatchAndBack() {
        // The user goes out as bytes and comes back through User.CREATOR; the checks after it hold
        // only if every nested object is written and read in the same order.
        User user = MessageCodec.unmarshall(MessageCodec.marshall(fromJson(USER, User.class)), User.CREATOR);
        assertEquals(7, user.getPersonId());
        assertEquals("112", user.getCountry().getEmergencyNumber());
        assertEquals(120, user.getMeasurementAlert().getUpperLimit());
        assertEquals(50, user.getMeasurementAlert().getLowerLimit());
        assertEquals(3, user.getMeasurementAlert().getId());
        // The JSON interval of 3600 comes back as a Duration of 3600 standard seconds, so the
        // number is read as seconds.
        assertEquals(3600, user.getPeriodicMeasurement().getInterval().getStandardSeconds());

        Measurement measurement = MessageCodec.unmarshall(MessageCodec.marshall(fromJson(MEASUREMENT, Measurement.class)),
                Measurement.CREATOR);
        assertEquals(9, measurement.getMeasurementId());
        // The JSON rate of 72.6 is expected back as 73.
        assertEquals(73, measurement.getRate());
        assertEquals("Ana", measurement.getUser().getFirstName());
        assertEquals(4, measurement.getPulses().size());
        assertEquals(45, measurement.getDurationSeconds());
        assertEquals(41.4, measurement.getLatitude(), 0);

        // The same measurement JSON is parsed as a draft, so the draft has to accept the
        // measurement's fields; only the longitude is checked.
        MeasurementDraft draft = MessageCodec.unmarshall(MessageCodec.marshall(fromJson(MEASUREMENT, MeasurementDraft.class)),
                MeasurementDraft.CREATOR);
        assertEquals(2.2, draft.getLongitude(), 0);

        MeasurementRequest request = new MeasurementRequest(MeasurementRequest.LONG_DURATION, user);
        MeasurementRequest back = MessageCodec.unmarshall(MessageCodec.marshall(request), MeasurementRequest.CREATOR);
        assertEquals(Duration.standardMinutes(2), back.getDuration());
        assertEquals(7, back.getUser().getPersonId());
        // Equal hash codes before and after the trip show that whatever the hash rests on survives
        // the parcel.
        assertEquals(request.hashCode(), back.hashCode());

        // As an intent extra is read: by the class's own creator, so the interval comes along.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new PeriodicMeasurementRequest(MeasurementRequest.SHORT_DURATION, user,
                Duration.standardHours(1)), 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);
        // readParcelable reads the class name that writeParcelable stored and uses that class's
        // CREATOR, so asking for MeasurementRequest still yields the subclass with its interval.
        MeasurementRequest periodic = parcel.readParcelable(MeasurementRequest.class.getClassLoader());
        assertEquals(Duration.standardHours(1), ((PeriodicMeasurementRequest) periodic).getInterval());
        parcel.recycle();
    }

    @Test
    public void medianIsTakenOverRoundedRates() {
        Measurement even = fromJson(MEASUREMENT, Measurement.class);
        // 70, 72, 75, 80: (72 + 75) / 2 = 73.5 rounds to 74
        assertEquals(74, even.getMedianRate());

        // The rates 90, 60.6 and 61 round to 90, 61 and 61; sorted, the middle one is 61. With no
        // pulses the median is 0.
        Measurement odd = fromJson("{\"pulses\":[{\"rate\":90},{\"rate\":60.6},{\"rate\":61}]}", Measurement.class);
        assertEquals(61, odd.getMedianRate());
        assertEquals(0, fromJson("{\"pulses\":[]}", Measurement.class).getMedianRate());

        // Pulses compare by rounded rate both ways.
        Pulse a = new Pulse(null, 71.4f, 3);
        Pulse b = new Pulse(null, 71.2f, 3);
        assertEquals(0, a.compareTo(b));
        assertEquals(0, b.compareTo(a));
    }

    @Test
    public void queueKeepsOneRequestPerRequesterAndMovesItToTheEnd() {
        User ana = fromJson(USER, User.class);
        User bob = fromJson("{\"personId\":8}", User.class);
        MeasurementRequestQueue queue = new MeasurementRequestQueue();
        // These requests carry only a requester, and the third also has a duration; the first and
        // third share person 7.
        MeasurementRequest fromAna = fromJson("{\"requester\":{\"personId\":7}}", MeasurementRequest.class);
        MeasurementRequest fromBob = fromJson("{\"requester\":{\"personId\":8}}", MeasurementRequest.class);
        MeasurementRequest fromAnaAgain = fromJson("{\"requester\":{\"personId\":7},\"duration\":45}", MeasurementRequest.class);

        queue.enqueue(fromAna);
        queue.enqueue(fromBob);
        // Enqueueing person 7 again replaces the first request and moves it behind person 8,
        // leaving two requests.
        queue.enqueue(fromAnaAgain);

        // Person 7's two requests differ in duration yet count once, both in the queue and in the
        // set below, so request equality rests on the requester.
        assertEquals(2, queue.size());
        // Equal requests hash alike: one for each requester, and one for all without a requester.
        assertEquals(3, new HashSet<>(Arrays.asList(fromAna, fromBob, fromAnaAgain,
                new MeasurementRequest(), new MeasurementRequest())).size());
        // A user parsed from only a person id equals the requester parsed the same way, and below
        // the full user equals one too, so user equality ignores the other fields.
        assertEquals(bob, queue.dequeue().getRequester());
        MeasurementRequest last = queue.dequeue();
        // assertSame shows that the queue keeps the newer object, not the first one.
        assertSame(fromAnaAgain, last);
        assertEquals(ana, last.getRequester());
        assertTrue(queue.isEmpty());
        // On an empty queue, dequeue returns null rather than throwing.
        assertNull(queue.dequeue());
    }

    @Test
    public void profileIsCreatedUpdatedAndClearedOnLogout() {
        Context context = RuntimeEnvironment.getApplication();
        // The test starts from no stored profile, so a profile left by an earlier test would fail
        // it here.
        assertFalse(UserProfile.isLoggedIn());

        // create stores the parsed profile and returns true; the token comes from the nested
        // accessToken.
        assertTrue(UserProfile.create(fromJson(USER, UserProfile.class)));
        assertTrue(UserProfile.isLoggedIn());
        assertEquals("secret", UserProfile.getCurrent().getToken());

        User changed = fromJson("{\"personId\":99,\"firstName\":\"Anna\",\"emergencyNumber\":\"061\"}", User.class);
        UserProfile.updateFrom(changed);
        // Reloading before the checks means the update has to outlast reload, not only change the
        // current object.
        UserProfile.reload();
        assertEquals("Anna", UserProfile.getCurrent().getFirstName());
        assertEquals("061", UserProfile.getCurrent().getEmergencyNumber());
        // the person id is kept locally
        assertEquals(7, UserProfile.getCurrent().getPersonId());

        // Logging out with null arguments returns true and leaves neither a login nor a current
        // profile.
        assertTrue(UserProfile.logout(context, null, null));
        assertFalse(UserProfile.isLoggedIn());
        assertNull(UserProfile.getCurrent());
    }

    @Test
    public void errorTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // The converter lets RetrofitError turn the response body into the shared Error type,
        // whose message is then read.
        GsonConverter converter = new GsonConverter(APIManager.getGson());
        Response response = new Response("http://127.0.0.1/x", 400, "Bad", Collections.emptyList(),
                new TypedString("{\"message\":\"Email taken\"}"));
        RetrofitError withMessage = RetrofitError.httpError("http://127.0.0.1/x", response, converter,
                com.rendalio.shared.models.Error.class);
        // A body with a message gives that message from both overloads.
        assertEquals("Email taken", AppUtils.getErrorMessage(context, withMessage));
        assertEquals("Email taken", AppUtils.getErrorMessage(withMessage));

        Response empty = new Response("http://127.0.0.1/x", 500, "Err", Collections.emptyList(), new TypedString("{}"));
        RetrofitError noMessage = RetrofitError.httpError("http://127.0.0.1/x", empty, converter,
                com.rendalio.shared.models.Error.class);
        // With an empty body, the overload that takes a context falls back to the
        // unknown_error_occured string, while the one without it gives a fixed English text.
        assertEquals(context.getString(R.string.unknown_error_occured), AppUtils.getErrorMessage(context, noMessage));
        assertEquals("No error message.", AppUtils.getErrorMessage(noMessage));

        RetrofitError offline = RetrofitError.networkError("http://127.0.0.1/x", new IOException("down"));
        // Clearing the active network makes the network error read as having no connection, which
        // gives the no_internet_connection string.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.no_internet_connection), AppUtils.getErrorMessage(context, offline));
    }
}
