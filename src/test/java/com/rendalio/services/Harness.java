/*
 * Test harness for the service tests. signIn starts the local API server on the port of the app's
 * api_base_url and makes a new user the app's signed-in profile. Robolectric only records
 * startService calls, so pump idles the main looper, takes each recorded service intent, builds
 * the service on first use and delivers onStartCommand, until none remain. waitFor repeats pump
 * until a condition holds. beat and finish feed heart-rate readings and move the Joda clock, get
 * and measurements read back from the server, and destroy must run after each test.
 */
package com.rendalio.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;

import org.joda.time.DateTimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.Store;

/**
 * Runs what Android would run for the tests: the services that were started (Robolectric only
 * records startService), the main looper, the server stand-in, a signed-in profile and a
 * heart-rate sensor.
 */
final class Harness {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers keyed by class name, so each service is created once and later intents reach the
     * same instance.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    Store store;
    JsonObject profile;
    /**
     * Counts delivered start commands, so the startIds are 1, 2, 3 and so on.
     */
    private int startId;

    /** Starts the server stand-in and signs a user in on it and in the app. */
    Harness signIn() throws Exception {
        // The app's configured base URL is kept and only its port is used, so the server listens
        // where the app already sends its calls.
        String url = app.getString(com.rendalio.R.string.api_base_url);
        store = ApiServer.start(new URL(url).getPort());
        profile = store.addUser("ann@example.com", "Ann", "Lee");
        UserProfile.setContext(app);
        APIManager.initialize(app);
        UserProfile.create(APIManager.getGson().fromJson(profile, UserProfile.class));
        UserProfile.reload();
        return this;
    }

    /** Creates a service that nothing has started yet (the watch's listener, say). */
    <T extends Service> T create(Class<T> type) {
        // Registered before creation, so that pump sends later intents for this type to this
        // instance instead of building a new one.
        ServiceController<T> controller = Robolectric.buildService(type);
        services.put(type.getName(), controller);
        return controller.create().get();
    }

    /** Runs the main looper and every started service until nothing is left to do. */
    void pump() throws Exception {
        while (true) {
            // Idling first lets queued main-thread work start more services before the next
            // recorded intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) return;
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller == null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // A service seen for the first time is built with its intent and created. Every
                // intent, the first one included, then goes through startCommand with flags 0.
                controller = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Pumps until the condition holds (uploads and pushes finish on other threads). */
    void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each pump, so one that already holds returns without
        // pumping. The wait times out with an AssertionError after 10000 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            pump();
            Thread.sleep(20);
        }
    }

    void destroy() {
        // Resetting DateTimeUtils undoes any offset set by finish, so later tests see real time.
        for (ServiceController<? extends Service> controller : services.values()) controller.destroy();
        DateTimeUtils.setCurrentMillisSystem();
        ApiServer.stop();
    }

    /** The watch's heart-rate sensor; the sensor manager's shadow keeps it for every context. */
    static Sensor addHeartRateSensor(Context context) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** One reading of the sensor, delivered to the registered listeners. */
    void beat(Sensor sensor, float rate) throws Exception {
        // One value, the rate, with high accuracy. pump then runs any services that the reading
        // started.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{rate})
                        .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1).build());
        pump();
    }

    /** Moves the clock past the measurement's end; the next reading ends it. */
    void finish(Sensor sensor) throws Exception {
        // The offset is computed from the current Joda time, so calls add up: the first moves the
        // clock 600000 ms ahead, and a second makes it 1200000 ms ahead.
        DateTimeUtils.setCurrentMillisOffset(DateTimeUtils.currentTimeMillis() - System.currentTimeMillis() + 600000);
        beat(sensor, 60);
    }

    /** Reads from the server stand-in as the signed-in user. */
    JsonObject get(String path) throws Exception {
        // The trailing slash is stripped so that a path starting with a slash does not produce a
        // double slash in the URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                app.getString(com.rendalio.R.string.api_base_url).replaceAll("/$", "") + path).openConnection();
        // The current profile's token is sent as a Bearer header, so the server answers as the
        // signed-in user.
        connection.setRequestProperty("Authorization", "Bearer " + UserProfile.getCurrent().getToken());
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The body may be an array or an object, so it is wrapped under "body" to give callers
            // a single JsonObject type.
            JsonObject wrapper = new JsonObject();
            wrapper.add("body", JsonParser.parseString(body));
            return wrapper;
        }
    }

    JsonArray measurements() throws Exception {
        // Reads only the first page, page=0, of the signed-in user's measurements.
        return get("/users/" + profile.get("personId").getAsInt() + "/measurements?page=0").getAsJsonArray("body");
    }
}
