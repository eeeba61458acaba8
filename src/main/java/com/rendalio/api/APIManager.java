/*
 * Static holder for two shared objects: the Gson built lazily by getGson, and the Retrofit
 * interface that initialize builds on that same Gson. initialize must run before anything calls
 * getApiRequests, since the activities call methods on its result directly. Every request built
 * here goes through TokenInterceptor, and the JSON converter uses the custom adapters registered
 * in getGson.
 */
package com.rendalio.api;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendalio.R;
import com.rendalio.api.adapters.AlertDeserializer;
import com.rendalio.api.adapters.DateTimeAdapter;
import com.rendalio.api.adapters.DetectedActivityAdapter;
import com.rendalio.api.adapters.DurationAdapter;
import com.rendalio.api.adapters.LocalDateAdapter;
import com.rendalio.api.adapters.NotificationDeserializer;
import com.rendalio.api.adapters.PeriodicRequestSerializer;
import com.rendalio.shared.models.alerts.Alert;
import com.rendalio.shared.models.measurements.PeriodicMeasurementRequest;
import com.rendalio.shared.models.notifications.NotificationItem;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds the app's Gson and the REST server's calls.
 */
public class APIManager {

    /**
     * Built on first use and then reused. getGson creates it at most once because it is
     * synchronized.
     */
    private static Gson gson;
    private static ApiRequests apiRequests;

    /**
     * Builds the calls against the server named by the api_base_url setting. Runs once, from the
     * application's onCreate.
     */
    public static synchronized void initialize(Context context) {
        // getGson is called here, so the converter and every other user of getGson share one
        // instance with the same adapters.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_base_url))
                .setConverter(new GsonConverter(getGson()))
                .setRequestInterceptor(new TokenInterceptor())
                .build();
        // Calling initialize again replaces the instance; callers that already took the old one
        // keep it.
        apiRequests = restAdapter.create(ApiRequests.class);
    }

    /**
     * The Gson that reads and writes the server's JSON and the stored profile. The alert and
     * notification adapters are registered for their base types only, so they can hand the
     * element on to the concrete class.
     */
    public static synchronized Gson getGson() {
        // Checked under the class lock, so concurrent first calls cannot build two instances.
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                    .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
                    .registerTypeAdapter(Duration.class, new DurationAdapter())
                    .registerTypeAdapter(DetectedActivity.class, new DetectedActivityAdapter())
                    .registerTypeAdapter(Alert.class, new AlertDeserializer())
                    .registerTypeAdapter(NotificationItem.class, new NotificationDeserializer())
                    .registerTypeAdapter(PeriodicMeasurementRequest.class,
                            new PeriodicRequestSerializer())
                    .create();
        }

        return gson;
    }

    /**
     * Null until initialize has run.
     */
    public static ApiRequests getApiRequests() {
        return apiRequests;
    }

}
