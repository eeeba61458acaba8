/*
 * Keeps one process-wide profile: a static cached instance mirrored as JSON under the
 * "user_profile" key of the default SharedPreferences, where the key's presence means logged in.
 * setContext must run first, because all preference access except logout goes through the stored
 * application context. getCurrent loads the cache lazily, updateFrom merges server data into it,
 * and save writes it back and refreshes the crash-reporting user. create writes a given profile
 * straight to preferences, and logout removes the key and clears the cache.
 */
package com.rendalio.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import b.a.a.a.f;

import com.a.a.a_2;
import com.b.a.a.b_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.gson.annotations.SerializedName;
import com.rendalio.api.APIManager;
import com.rendalio.shared.models.users.PushRegistration;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.ErrorReporter;

/**
 * A wrapper for the user object for storing it persistently
 */
public class UserProfile extends User {

    private static final String TAG = UserProfile.class.getSimpleName();

    /**
     * Keeps the application context rather than the caller's, so this static field never holds an
     * activity.
     */
    private static Context appContext;
    private static UserProfile instance;

    /**
     * Nothing in this class calls it; getCurrent and reload obtain profiles by Gson parsing.
     */
    private UserProfile() {

    }

    /**
     * Serialized under the JSON key "accessToken" although it holds a PushRegistration; getToken
     * and setToken go through it.
     */
    @SerializedName("accessToken")
    private PushRegistration installation;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void updateFrom(User user) {
        // The update is dropped with a log when no profile is cached, and updateFrom never loads
        // one itself, so getCurrent must have run before. Fields not copied below, such as the
        // person id and the push registration, keep their cached values.
        if (instance == null || user == null) {
            ErrorReporter.logException(TAG, new Exception("Profile not updated, received null."));
            return;
        }

        instance.setAvatarUrl(user.getAvatarUrl());
        instance.setCoverPhotoUrl(user.getCoverPhotoUrl());
        instance.setBirthdate(user.getBirthdate());
        instance.setEmergencyNumber(user.getEmergencyNumber());
        instance.setNumberOfAlertsDefined(user.getNumberOfAlertsDefined());
        instance.setDoctorsNumber(user.getDoctorsNumber());
        instance.setEmail(user.getEmail());
        instance.setFacebookId(user.getFacebookId());
        instance.setLandlineNumber(user.getLandlineNumber());
        instance.setFirstName(user.getFirstName());
        instance.setLastName(user.getLastName());
        instance.setLastLoginTime(user.getLastLoginTime());
        instance.setTotalNumberOfMeasurements(user.getTotalNumberOfMeasurements());
        instance.setMobileNumber(user.getMobileNumber());
        instance.setNeighboursNumber(user.getNeighboursNumber());
        instance.setAveragePulseToday(user.getAveragePulseToday());
        instance.setNumberOfAlertsTriggeredToday(user.getNumberOfAlertsTriggeredToday());
        instance.setAveragePulseLast7Days(user.getAveragePulseLast7Days());
        instance.setNumberOfAlertsTriggeredLast7Days(user.getNumberOfAlertsTriggeredLast7Days());

        ErrorReporter.logInfo(TAG, "Profile updated.");
        // Persisting here means every merge from the server also reaches preferences and the
        // crash-reporting user.
        save();
    }

    public static synchronized void save() {
        if (instance == null) {
            ErrorReporter.logException(TAG, new Exception("Profile not saved, received null."));
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        SharedPreferences.Editor profileEditor = prefs.edit();
        profileEditor.putString("user_profile", APIManager.getGson().toJson(instance));
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so save reports no success, unlike create.
        profileEditor.apply();

        updateCrashlytics();

        ErrorReporter.logInfo(TAG, "Profile saved.");
    }

    public static void updateCrashlytics() {
        // Does nothing when logged out or when f.j() is false. Otherwise getCurrent supplies the
        // person id, as a string, for a_2.b and the email for a_2.c.
        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logInfo(TAG, "Setting Crashlytics user: user is not logged in, aborting.");
            return;
        } else if (!f.j()){
            ErrorReporter.logInfo(TAG, "Setting Crashlytics user: Fabric is not initialized, aborting.");
            return;
        }

        a_2.b(String.valueOf(UserProfile.getCurrent().getPersonId()));
        a_2.c(UserProfile.getCurrent().getEmail());
    }

    public static boolean isLoggedIn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Only the key's presence counts; the stored JSON is not parsed here.
        return prefs.contains("user_profile");
    }

    public static synchronized UserProfile getCurrent() {
        // Once a profile is cached it is returned without reading preferences again, so a profile
        // written by create is seen only after reload or logout clears the cache. Check isLoggedIn
        // before relying on the result.
        if (instance == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            String savedUser = prefs.getString("user_profile", "");
            instance = APIManager.getGson().fromJson(savedUser, UserProfile.class);
        }

        return instance;
    }

    /**
     * Unlike getCurrent, always replaces the cache with a fresh parse of the stored JSON.
     */
    public static synchronized void reload() {
        // Reload profile
        instance = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String savedUser = prefs.getString("user_profile", "");
        instance = APIManager.getGson().fromJson(savedUser, UserProfile.class);
    }

    /**
     * @return true if the operation was successful
     */
    public static synchronized boolean create(UserProfile user) {
        boolean result = false;
        if (user == null) {
            ErrorReporter.logException(TAG, new Exception("Profile not created, received null."));
            return result;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        SharedPreferences.Editor profileEditor = prefs.edit();
        profileEditor.putString("user_profile", APIManager.getGson().toJson(user));
        // commit() writes synchronously, and its boolean is the result. The cache is not touched,
        // so if a profile was already cached, reload is needed before getCurrent returns this one.
        result = profileEditor.commit();

        if (result) {
            ErrorReporter.logInfo(TAG, "Profile created.");
        } else {
            ErrorReporter.logException(TAG, new Exception("Profile creating failed."));
        }

        return result;
    }

    /**
     * @return true if the user has been logged out successfully
     */
    public static synchronized boolean logout(Context context, GoogleApiClient googleApiClient, b_2 facebookLoginButton) {

        //Google logout
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Runs before the null-context check, so it still happens when the method then returns
            // false.
            Plus.h.b(googleApiClient);
        }

        boolean result = false;
        if (context == null) {
            ErrorReporter.logException("UserProfile", new Exception("Received null context."));
            return result;
        }

        //Facebook logout
        if (facebookLoginButton != null) {
            facebookLoginButton.b();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // Removes the profile and four other keys; every other preference, such as the push
        // settings, survives logout.
        editor.remove("user_profile");
        editor.remove("app_version");
        editor.remove("registration_id");
        editor.remove("pref_key_first_launch");
        editor.remove("pref_key_feedback");

        // Clearing the cache makes the next getCurrent read preferences again instead of returning
        // the old profile.
        instance = null;

        result = editor.commit();
        return result;
    }

    /**
     * Getters
     **/

    public String getToken() {
        if (installation == null) {
            ErrorReporter.logException(TAG, new Exception("getToken(): AppInstallation is null"));
            return null;
        }

        return installation.getToken();
    }

    /**
     * Setters
     **/

    public void setToken(String token) {
        // Without a push registration the token is dropped without notice. Nothing is saved either
        // way, so call save to persist it.
        if (installation != null) {
            installation.setGcmId(token);
        }
    }

}
