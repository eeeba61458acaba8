/*
 * Declares the client's REST calls for Retrofit, which builds the implementation from the
 * annotations. Path parameters fill the braces in the URL, query parameters are appended to it, a
 * body object is serialized, and the fields of a form-encoded method are sent as form data. Every
 * method returns void and runs asynchronously: the parsed response or the failure reaches the
 * Callback, and its type parameter decides what the reply body is parsed into. TokenInterceptor
 * adds the Authorization header to each call, so none of them takes the token as an argument, and
 * a null cacheControl simply sends no header.
 */
package com.rendalio.api;

import com.rendalio.models.GoogleAccountData;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.measurements.PeriodicMeasurement;
import com.rendalio.shared.models.measurements.PeriodicMeasurementRequest;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.users.ConnectionRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.shared.models.users.UserResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The calls of the REST server. Every request carries the stored profile's token (APIManager), and
 * a cacheControl argument is sent as the Cache-Control header, left out when null.
 */
public interface ApiRequests {

    /**
     * Signs in with the Google account; the server creates the user on the first login. The
     * returned profile holds the access token.
     */
    @POST("/login")
    void login(@Body GoogleAccountData account, Callback<UserProfile> callback);

    /**
     * Sends the stored profile; the server's copy comes back.
     */
    @PUT("/profile")
    void updateProfile(@Body UserProfile profile, Callback<UserProfile> callback);

    /**
     * Uploads one's own finished measurement, or an error measurement.
     */
    @POST("/measurements")
    void createMeasurement(@Body MeasurementDraft draft, Callback<Measurement> callback);

    /**
     * One page of the feed, newest first; offset is the page index.
     */
    @GET("/notifications")
    void getNotifications(@Query("offset") int offset, @Header("Cache-Control") String cacheControl,
                          Callback<List<NotificationItem>> callback);

    /**
     * One page of a person's measurements, newest first; page is zero-based.
     */
    @GET("/users/{personId}/measurements")
    void getMeasurements(@Path("personId") int personId, @Query("page") int page,
                         @Header("Cache-Control") String cacheControl,
                         Callback<List<Measurement>> callback);

    /**
     * Fetches a single measurement by its id. It has no Cache-Control parameter, so unlike the
     * paged list above it never sends that header.
     */
    @GET("/measurements/{measurementId}")
    void getMeasurement(@Path("measurementId") int measurementId, Callback<Measurement> callback);

    /**
     * Deletes one of one's own measurements.
     */
    @DELETE("/measurements/{measurementId}")
    void deleteMeasurement(@Path("measurementId") int measurementId, Callback<String> callback);

    /**
     * Asks the request's user for a measurement of the request's duration.
     */
    @POST("/measurement-requests")
    void createMeasurementRequest(@Body MeasurementRequest request,
                                  Callback<MeasurementRequest> callback);

    /**
     * Returns the users connected to the signed-in user as one unpaged list. A null cacheControl
     * leaves the header off, and any other string is sent exactly as given.
     */
    @GET("/connections")
    void getConnectedUsers(@Header("Cache-Control") String cacheControl,
                           Callback<List<UserResponse>> callback);

    /**
     * Connection requests that others sent to the signed-in user.
     */
    @GET("/connection-requests")
    void getPendingConnectionRequests(@Header("Cache-Control") String cacheControl,
                                      Callback<List<ConnectionRequest>> callback);

    /**
     * Answers the request that the given person sent; the requester comes back.
     */
    @FormUrlEncoded
    @PUT("/connection-requests/{personId}")
    void acceptOrDeclineConnectionRequest(@Path("personId") int personId,
                                          @Field("accept") boolean accept,
                                          Callback<User> callback);

    /**
     * Sends a connection request to the given person, who comes back.
     */
    @FormUrlEncoded
    @POST("/connection-requests")
    void createConnectionRequest(@Field("personId") int personId, Callback<User> callback);

    /**
     * The user with that email, or null when there is none.
     */
    @GET("/users/search")
    void searchUser(@Query("email") String email, @Header("Cache-Control") String cacheControl,
                    Callback<User> callback);

    /**
     * Fetches one user by id, with the same optional Cache-Control header. searchUser covers the
     * lookup by email instead.
     */
    @GET("/users/{personId}")
    void getUser(@Path("personId") int personId, @Header("Cache-Control") String cacheControl,
                 Callback<User> callback);

    /**
     * Sets the alert on its target person, replacing an earlier one.
     */
    @POST("/alerts")
    void createMeasurementAlert(@Body MeasurementAlert alert, Callback<MeasurementAlert> callback);

    /**
     * Deletes an alert by the id the server gave it. The reply body is handed to the callback as a
     * String rather than parsed into a model.
     */
    @DELETE("/alerts/{alertId}")
    void deleteAlert(@Path("alertId") int alertId, Callback<String> callback);

    /**
     * Sets the periodic measurement on the request's person, replacing an earlier one.
     */
    @POST("/periodic-measurements")
    void createPeriodicMeasurement(@Body PeriodicMeasurementRequest request,
                                   Callback<PeriodicMeasurement> callback);

    /**
     * Deletes a periodic measurement by id. Unlike the other deletes, its callback is typed
     * PeriodicMeasurement, so the reply body is parsed into that model.
     */
    @DELETE("/periodic-measurements/{periodicMeasurementId}")
    void deletePeriodicMeasurement(@Path("periodicMeasurementId") int periodicMeasurementId,
                                   Callback<PeriodicMeasurement> callback);

}
