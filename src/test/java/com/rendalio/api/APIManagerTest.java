package com.rendalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.models.GoogleAccountData;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.alerts.Alert;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.notifications.MeasurementOutOfRangeNotificationItem;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.users.ConnectionRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.shared.models.users.UserResponse;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.ApiServer;
import server.Store;

/**
 * APIManager's Gson and calls, against the server stand-in on the port of api_base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

    private Store store;
    private final Gson gson = APIManager.getGson();

    @Before
    public void startServer() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        store = ApiServer.start(Uri.parse(baseUrl).getPort());
    }

    @After
    public void stopServer() {
        UserProfile.logout(RuntimeEnvironment.getApplication(), null, null);
        ApiServer.stop();
    }

    @Test
    public void alertsAndNotificationsAreReadByType() {
        Alert alert = gson.fromJson("{\"type\":\"measurement_alert_type\",\"targetId\":3}", Alert.class);
        assertTrue(alert instanceof MeasurementAlert);
        assertNull(gson.fromJson("{\"type\":\"no_such_type\"}", Alert.class));

        NotificationItem item = gson.fromJson("{\"type\":\"measurement_notification_type\","
                + "\"maxValueAllowed\":100,\"eventTime\":\"2015-03-01T10:00:00.000Z\"}",
                NotificationItem.class);
        assertTrue(item instanceof MeasurementOutOfRangeNotificationItem);
        assertEquals(100, ((MeasurementOutOfRangeNotificationItem) item).getMaxValueAllowed());
        assertNull(gson.fromJson("{\"type\":\"no_such_type\"}", NotificationItem.class));
    }

    @Test
    public void datesAndDurationsRoundTrip() {
        DateTime time = new DateTime(2015, 3, 1, 10, 30, 15, 250);
        assertEquals(time.getMillis(), gson.fromJson(gson.toJson(time), DateTime.class).getMillis());
        assertEquals("90", gson.toJson(Duration.standardSeconds(90)));
        assertEquals(Duration.standardSeconds(1),
                gson.fromJson(gson.toJson(Duration.millis(1500)), Duration.class));

        // A birth date keeps its day west of UTC, where midnight UTC is the evening before.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            LocalDate birthdate = new LocalDate(1961, 7, 14);
            assertEquals(birthdate, gson.fromJson(gson.toJson(birthdate), LocalDate.class));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void loginGivesTheTokenThatLaterCallsCarry() {
        GoogleAccountData account = gson.fromJson(
                "{\"email\":\"ann@example.org\",\"firstName\":\"Ann\"}", GoogleAccountData.class);
        UserProfile profile = call(c -> api().login(account, c));
        assertEquals("Ann", profile.getFirstName());
        assertNotNull(profile.getToken());

        // Without a stored profile no token goes with the request.
        RetrofitError error = await((Callback<User> c) ->
                api().getUser(profile.getPersonId(), null, c)).error;
        assertEquals(401, error.getResponse().getStatus());

        signIn(profile);
        User user = call(c -> api().getUser(profile.getPersonId(), "no-cache", c));
        assertEquals("ann@example.org", user.getEmail());
    }

    @Test
    public void acceptedRequestConnectsBothWays() {
        UserProfile ann = signIn(store.addUser("ann@example.org", "Ann", "A"));
        UserProfile bob = profile(store.addUser("bob@example.org", "Bob", "B"));

        User found = call(c -> api().searchUser("bob@example.org", "no-cache", c));
        call((Callback<User> c) -> api().createConnectionRequest(found.getPersonId(), c));

        signIn(bob);
        List<ConnectionRequest> requests = call(c -> api().getPendingConnectionRequests(null, c));
        assertEquals(ann, requests.get(0).getRequester());
        call((Callback<User> c) -> api().acceptOrDeclineConnectionRequest(ann.getPersonId(), true, c));
        assertTrue(call((Callback<List<ConnectionRequest>> c) ->
                api().getPendingConnectionRequests(null, c)).isEmpty());
        List<UserResponse> bobs = call(c -> api().getConnectedUsers(null, c));
        assertEquals(ann, bobs.get(0).getUser());

        signIn(ann);
        List<UserResponse> anns = call(c -> api().getConnectedUsers(null, c));
        assertEquals(bob, anns.get(0).getUser());
    }

    @Test
    public void measurementsComeInPagesNewestFirst() {
        UserProfile ann = signIn(store.addUser("ann@example.org", "Ann", "A"));
        for (int rate = 61; rate <= 72; rate++) {
            store.addMeasurement(ann.getPersonId(), gson.fromJson(
                    "{\"pulses\":[{\"rate\":" + rate + "}]}", JsonObject.class));
        }

        List<Measurement> first = call(c -> api().getMeasurements(ann.getPersonId(), 0, null, c));
        assertEquals(Store.PAGE_SIZE, first.size());
        assertEquals(72, first.get(0).getRate());
        List<Measurement> second = call(c -> api().getMeasurements(ann.getPersonId(), 1, null, c));
        assertEquals(2, second.size());
        assertEquals(61, second.get(1).getRate());
        assertTrue(call((Callback<List<Measurement>> c) ->
                api().getMeasurements(ann.getPersonId(), 2, null, c)).isEmpty());
    }

    private static ApiRequests api() {
        return APIManager.getApiRequests();
    }

    private UserProfile profile(JsonObject json) {
        return gson.fromJson(json, UserProfile.class);
    }

    private UserProfile signIn(JsonObject json) {
        return signIn(profile(json));
    }

    /**
     * Stores the profile as the sign-in screen does, so its token goes with each request.
     */
    private static UserProfile signIn(UserProfile profile) {
        UserProfile.create(profile);
        UserProfile.reload();
        return UserProfile.getCurrent();
    }

    private interface Call<T> {
        void send(Callback<T> callback);
    }

    /**
     * Waits for the callback, which Retrofit posts to the main looper.
     */
    private static <T> Result<T> await(Call<T> call) {
        Result<T> result = new Result<>();
        call.send(result);
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!result.done) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no answer", result.done);
        return result;
    }

    private static <T> T call(Call<T> call) {
        Result<T> result = await(call);
        if (result.error != null) {
            throw new AssertionError(result.error.getMessage(), result.error);
        }
        return result.value;
    }

    private static class Result<T> implements Callback<T> {

        boolean done;
        T value;
        RetrofitError error;

        @Override
        public void success(T value, Response response) {
            this.value = value;
            done = true;
        }

        @Override
        public void failure(RetrofitError error) {
            this.error = error;
            done = true;
        }

    }

}
