/*
 * Handles each push passed on by GcmReceiver, one intent at a time on the IntentService worker
 * thread. onHandleIntent checks the login state and loads preferences into fields that the show
 * methods and applyAlerts read later. It then switches on the "type" extra: each branch parses its
 * JSON extras with the shared Gson, then shows a notification, posts an EventBus event or starts
 * MobileService. Most show methods fill a NotificationCompat builder, add the avatar with
 * addLargeIcon and lights and sound with applyAlerts, then post under an id chosen per kind, per
 * person for pulse alerts, so a newer message replaces the older one.
 */
package com.rendalio.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.rendalio.R;
import com.rendalio.activities.MainActivity;
import com.rendalio.activities.MeasurementActivity;
import com.rendalio.activities.PersonActivity;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;
import com.rendalio.receivers.GcmReceiver;
import com.rendalio.shared.events.app.ConnectionChangedEvent;
import com.rendalio.shared.events.app.ConnectionResponseEvent;
import com.rendalio.shared.events.app.FeedRefreshEvent;
import com.rendalio.shared.events.push.MeasurementEvent;
import com.rendalio.shared.models.Error;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.notifications.MeasurementOutOfRangeNotificationItem;
import com.rendalio.shared.models.users.ConnectionRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;
import com.rendalio.utils.transforms.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * These three fields are set at the start of each onHandleIntent, before any show method runs.
     * IntentService handles one intent at a time, so two messages never read them at once.
     */
    private NotificationManagerCompat notificationManager;
    private SharedPreferences prefs;
    private boolean pushEnabled;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        ErrorReporter.logInfo(TAG, "Received a push.");
        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logWarning(TAG, new Exception("User is logged out, ignoring push."));
            // Every exit path hands the intent to GcmReceiver.completeWakefulIntent. Any new early
            // return must do the same.
            GcmReceiver.completeWakefulIntent(intent);
            return;
        }

        notificationManager = NotificationManagerCompat.from(this);
        // The same default preferences that UserProfile uses; applyAlerts and
        // showMeasurementNotification read further settings from them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Push notifications stay on unless the user turned them off. The setting gates the show
        // methods but not the EventBus posts or the measurement request.
        pushEnabled = prefs.getBoolean("pref_key_push_enabled", true);

        Bundle extras = intent.getExtras();
        // A message without extras has no type to dispatch on, so it is only logged.
        if (extras == null || extras.isEmpty()) {
            ErrorReporter.logException(TAG, new Exception("Push notification has no data bundled."));
            GcmReceiver.completeWakefulIntent(intent);
            return;
        }

        String messageType;

        ErrorReporter.logInfo(TAG, "Push data: " + extras.toString());

        messageType = extras.getString("type");
        // Switching on a null String throws NullPointerException. Mapping null to "" instead sends
        // it to the default branch, which shows the test notification.
        if (messageType == null) {
            ErrorReporter.logWarning(TAG, new Exception("Unknown type of push: null"));
            messageType = "";
        }

        ErrorReporter.logInfo(TAG, "Push type: " + messageType);

        switch (messageType) {

            case "measurement_push":
                String measurementJson = extras.getString("measurement");
                Measurement receivedMeasurement = APIManager.getGson().fromJson(measurementJson, Measurement.class);
                showMeasurementNotification(receivedMeasurement);
                // post() reaches only the subscribers registered now. The postSticky calls below
                // also keep the latest event of their type for subscribers that register later.
                EventBus.getDefault().post(new MeasurementEvent());
                break;
            case "connection_request_push":
                String connectionJson = extras.getString("connectionRequest");
                ConnectionRequest connectionRequest = APIManager.getGson().fromJson(connectionJson, ConnectionRequest.class);
                showConnectionRequest(connectionRequest);
                EventBus.getDefault().postSticky(new ConnectionChangedEvent());
                break;
            // The only branch that checks its extra for null. It shows nothing and hands the
            // parsed request to MobileService with the application context.
            case "request_push":
                String measurementRequestJson = extras.getString("requestMeasurement");
                if (measurementRequestJson == null) {
                    ErrorReporter.logException(TAG, new Exception("Measurement request is null."));
                    GcmReceiver.completeWakefulIntent(intent);
                    return;
                }
                MeasurementRequest measurementRequest = APIManager.getGson().fromJson(measurementRequestJson, MeasurementRequest.class);
                MobileService.start(measurementRequest, getApplicationContext());
                break;
            case "connection_accept_decline_push":
                String requestedJson = extras.getString("requested");
                String acceptStr = extras.getString("accept");
                // Compared ignoring case: "true" or "TRUE" means accepted; any other text, such as
                // "false" or "yes", means rejected.
                boolean isConnectionAccepted = acceptStr.equalsIgnoreCase("true");
                User requested = APIManager.getGson().fromJson(requestedJson, User.class);
                showConnectionResponse(requested, isConnectionAccepted);
                EventBus.getDefault().postSticky(new ConnectionResponseEvent(isConnectionAccepted));
                break;
            case "notification_push":
                String notificationJson = extras.getString("notification");
                NotificationItem notification = APIManager.getGson().fromJson(notificationJson, NotificationItem.class);
                // Any other kind of notification item is parsed and then dropped, with no
                // notification and no feed refresh.
                if (notification instanceof MeasurementOutOfRangeNotificationItem) {
                    showPulseAlert((MeasurementOutOfRangeNotificationItem) notification);
                    EventBus.getDefault().postSticky(new FeedRefreshEvent());
                }
                break;
            case "measurement_error_push":
                String errorJson = extras.getString("error");
                String requestedMeasurementJson = extras.getString("requested");
                Error error = APIManager.getGson().fromJson(errorJson, Error.class);
                User requestedUser = APIManager.getGson().fromJson(requestedMeasurementJson, User.class);
                showMeasurementError(error, requestedUser);
                break;
            default:
                // Shown for any type not listed above. Unlike the other notifications, it ignores
                // the push setting.
                showTestNotification();
                ErrorReporter.logWarning(TAG, new Exception("Unknown type of push: " + messageType));
                break;
        }

        GcmReceiver.completeWakefulIntent(intent);
    }

    /**
     * Show alerts about the alert trigger
     */
    private void showPulseAlert(MeasurementOutOfRangeNotificationItem pushNotification) {
        // Returning here only skips the notification; onHandleIntent still posts FeedRefreshEvent
        // afterwards.
        if (!pushEnabled) return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        User user = pushNotification.getUser();

        String title = String.format(getString(R.string.someones_pulse_alert), user.getFirstName());
        // Maximum priority and the alarm category, but no auto-cancel, so the alert stays after a
        // tap until dismissed or replaced. The shown time is the measurement's end time, not the
        // push's arrival.
        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_MAX)
                .setColor(getResources().getColor(R.color.accent))
                .setCategory(Notification.CATEGORY_ALARM)
                .setWhen(pushNotification.getMeasurement().getEndTime().getMillis())
                .addPerson(Uri.parse("mailto:" + user.getEmail()).toString())
                .setGroup("pulse_alerts");

        mBuilder.setContentText(String.format(getString(R.string.average_bpm_2), pushNotification.getMeasurement().getRate()));

        Intent measurementsIntent = new Intent(this, MeasurementActivity.class);
        // Measurement and User go into the intent as extras, which putExtra accepts only for
        // Parcelable or Serializable types.
        measurementsIntent.putExtra("measurement", pushNotification.getMeasurement());
        measurementsIntent.putExtra("person", user);
        Intent personIntent = new Intent(this, PersonActivity.class);
        personIntent.putExtra("person", user);
        Intent mainIntent = new Intent(this, MainActivity.class);

        // The back stack is MainActivity, then PersonActivity, then MeasurementActivity, so Back
        // from the measurement goes to the person first. Each stack uses its notification's id as
        // the request code, so a later notification does not replace the extras of this one.
        PendingIntent notifyPendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(mainIntent)
                .addNextIntent(personIntent)
                .addNextIntent(measurementsIntent)
                .getPendingIntent(user.getPersonId() + 6, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);

        // Pulse alerts are the only notifications that get locate and call buttons.
        addActions(mBuilder, wearableExtender, user);

        addLargeIcon(mBuilder, wearableExtender, user);

        // extend() copies the extender's current state into the builder, so it must come after
        // addActions and addLargeIcon have filled it.
        mBuilder.extend(wearableExtender);

        // FAST gives a red light blinking 300 ms on and 1500 ms off, against 700 and 6000 for the
        // other notifications.
        applyAlerts(mBuilder, Color.RED, SyncSpeed.FAST);

        // The id matches the request code of the back stack. For person id 12 both are 18, so a
        // new alert for the same person replaces the old one, and any non-negative person id stays
        // clear of the fixed ids 1 to 5.
        notificationManager.notify(user.getPersonId() + 6, mBuilder.build());

    }

    /**
     * Show the response to a sent invitation
     */
    private void showConnectionResponse(User requested, boolean isAccepted) {

        if (!pushEnabled) return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        String title;
        // When the request was rejected the message stays null, so only the title is shown.
        String message = null;
        if (isAccepted) {
            title = String.format(getString(R.string.connection_request_accepted), requested.getFirstName());
            message = String.format(getString(R.string.check_someones_pulse), requested.getFirstName());
        } else {
            title = String.format(getString(R.string.connection_request_rejected), requested.getFirstName());
        }
        mBuilder.setContentText(message);
        mBuilder.setContentTitle(title);
        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.accent))
                .setCategory(Notification.CATEGORY_SOCIAL)
                .addPerson(Uri.parse("mailto:" + requested.getEmail()).toString())
                .setGroup("connection_requests");

        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.putExtra("initial_menu_position", R.id.nav_people);
        myIntent.putExtra("isLaunchedFromNotification", true);

        // showConnectionRequest uses request code 0 and an identical MainActivity intent, so both
        // notifications share one PendingIntent; FLAG_UPDATE_CURRENT rewrites only the same
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        addLargeIcon(mBuilder, wearableExtender, requested);

        mBuilder.extend(wearableExtender);

        applySlowAlerts(mBuilder, Color.WHITE);

        // Id 3 holds only the latest connection response, and id 2 below only the latest incoming
        // request.
        notificationManager.notify(3, mBuilder.build());

    }

    /**
     * Show incoming invitations
     */
    private void showConnectionRequest(ConnectionRequest connectionRequest) {

        if (!pushEnabled) return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        User requester = connectionRequest.getRequester();

        String title = String.format(getString(R.string.someone_wants_to_connect), requester.getFirstName());
        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentText(getString(R.string.invitation_is_waiting))
                .setColor(getResources().getColor(R.color.accent))
                .setCategory(Notification.CATEGORY_SOCIAL)
                .addPerson(Uri.parse("mailto:" + requester.getEmail()).toString())
                .setGroup("connection_requests");

        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.putExtra("initial_menu_position", R.id.nav_people);
        myIntent.putExtra("isLaunchedFromNotification", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        addLargeIcon(mBuilder, wearableExtender, requester);

        mBuilder.extend(wearableExtender);

        applySlowAlerts(mBuilder, Color.WHITE);

        notificationManager.notify(2, mBuilder.build());

    }

    /**
     * Show when an asked measurement has been received
     */
    private void showMeasurementNotification(Measurement receivedMeasurement) {

        if (!pushEnabled) return;

        // Periodic measurements also need their own preference; both settings default to on.
        if (receivedMeasurement.isPeriodic() &&
                !prefs.getBoolean("pref_key_push_periodic_measurements_enabled", true))
            return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        User measuringUser = receivedMeasurement.getUser();
        String title;
        // Periodic measurements get low priority and their own title; all others get high
        // priority.
        if (receivedMeasurement.isPeriodic()) {
            title = getString(R.string.someones_periodic_measurement);
            mBuilder.setPriority(Notification.PRIORITY_LOW);
        } else {
            title = getString(R.string.someones_measurement);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        // The resource string takes the measuring user's first name as its format argument.
        title = String.format(title, measuringUser.getFirstName());
        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.accent))
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setWhen(receivedMeasurement.getEndTime().getMillis())
                .addPerson(Uri.parse("mailto:" + measuringUser.getEmail()).toString())
                .setGroup("requested_measurements");

        mBuilder.setContentText(String.format(getString(R.string.average_bpm_2), receivedMeasurement.getRate()));

        //Intents
        Intent measurementsIntent = new Intent(this, MeasurementActivity.class);
        measurementsIntent.putExtra("measurement", receivedMeasurement);
        measurementsIntent.putExtra("person", measuringUser);
        Intent personIntent = new Intent(this, PersonActivity.class);
        personIntent.putExtra("person", measuringUser);
        Intent mainIntent = new Intent(this, MainActivity.class);

        // Request code 1 equals the notification id. FLAG_UPDATE_CURRENT therefore keeps the tap
        // target showing the same measurement as the single notification under id 1.
        PendingIntent notifyPendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(mainIntent)
                .addNextIntent(personIntent)
                .addNextIntent(measurementsIntent)
                .getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);

        addLargeIcon(mBuilder, wearableExtender, measuringUser);

        mBuilder.extend(wearableExtender);

        applySlowAlerts(mBuilder, Color.WHITE);

        notificationManager.notify(1, mBuilder.build());

    }

    /**
     * Show when an asked measurement has failed
     */
    private void showMeasurementError(Error error, User requestedUser) {

        if (!pushEnabled) return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        String title = String.format(getString(R.string.someones_measurement_failed), requestedUser.getFirstName());
        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentText(error.getDescription(this))
                .setColor(getResources().getColor(R.color.accent))
                .setCategory(Notification.CATEGORY_SOCIAL)
                .addPerson(Uri.parse("mailto:" + requestedUser.getEmail()).toString())
                .setGroup("requested_measurements");

        //Intents
        Intent personIntent = PersonActivity.createIntent(this, requestedUser);
        Intent mainIntent = new Intent(this, MainActivity.class);

        // Tapping opens the person above MainActivity; request code 4 matches the notification id,
        // as in the other stacks.
        PendingIntent notifyPendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(mainIntent)
                .addNextIntent(personIntent)
                .getPendingIntent(4, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(notifyPendingIntent);

        addLargeIcon(mBuilder, wearableExtender, requestedUser);

        mBuilder.extend(wearableExtender);

        applySlowAlerts(mBuilder, Color.WHITE);

        notificationManager.notify(4, mBuilder.build());

    }

    /**
     * Show test notification
     */
    private void showTestNotification() {

        // Posts a fixed text under id 5 with no push-setting check, avatar, sound, vibration or
        // lights.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder
                .setSmallIcon(R.drawable.ic_favorite_white_48dp)
                .setContentTitle("Test")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentText("Test notification")
                .setColor(getResources().getColor(R.color.accent))
                .setGroup("dummy");

        notificationManager.notify(5, mBuilder.build());

    }

    /**
     * Add the buttons for the notification actions
     */
    private void addActions(NotificationCompat.Builder builder, NotificationCompat.WearableExtender style, User user) {

        // Both coordinates must be non-zero, so a user whose latitude or longitude is exactly 0,
        // for example (0.0, 10.5), gets no locate button.
        if (user.getLatitude() != 0 && user.getLongitude() != 0) {
            Intent locateIntent = AppUtils.createMapIntent(user.getLatitude(), user.getLongitude(), user.getFirstName());
            PendingIntent locatePendingIntent = PendingIntent.getActivity(this, 0, locateIntent, 0);
            // The phone gets a black 24dp icon and the wearable a white 48dp icon, and both share
            // one PendingIntent.
            builder.addAction(R.drawable.ic_place_black_24dp, getString(R.string.locate), locatePendingIntent);
            style.addAction(new NotificationCompat.Action(R.drawable.ic_place_white_48dp, getString(R.string.locate), locatePendingIntent));
        }

        String number = user.getContactNumber();

        // A null or empty contact number leaves out the call button.
        if (!TextUtils.isEmpty(number)) {
            Intent dialIntent = AppUtils.createDialIntent(number);
            PendingIntent dialPendingIntent = PendingIntent.getActivity(this, 0, dialIntent, 0);
            builder.addAction(R.drawable.ic_call_black_24dp, getString(R.string.call), dialPendingIntent);
            style.addAction(new NotificationCompat.Action(R.drawable.ic_call_white_48dp, getString(R.string.call), dialPendingIntent));
        }

    }

    /**
     * Add the avatar to the builder and the wearable extender
     */
    private void addLargeIcon(NotificationCompat.Builder builder, NotificationCompat.WearableExtender style, User user) {

        // The avatar is fetched twice: once as is for the wearable extender, once circle-cropped
        // for the builder. An IOException only drops the avatar, and the notification is still
        // posted.
        try {

            // get() blocks until the image loads. That is acceptable here because the service runs
            // on its worker thread, not the main thread.
            Bitmap bitmap = Picasso.with(this)
                    .load(user.getAvatarUrl())
                    .get();
            Bitmap scaledBitmap = Picasso.with(this)
                    .load(user.getAvatarUrl())
                    .transform(new CircleTransform())
                    .get();
            builder.setLargeIcon(scaledBitmap);
            style.setBackground(bitmap);

        } catch (IOException e) {
            ErrorReporter.logException(TAG, e);
        }

    }

    /**
     * Used by every notification except pulse alerts, which ask for FAST, and the test
     * notification, which has no alerts.
     */
    private void applySlowAlerts(NotificationCompat.Builder builder, int ledColor) {
        applyAlerts(builder, ledColor, SyncSpeed.SLOW);
    }

    private void applyAlerts(NotificationCompat.Builder builder, int ledColor, SyncSpeed speed) {

        // Both settings default to on. With both off, setDefaults is never called, and the
        // notification gets no default sound or vibration.
        boolean soundEnabled = prefs.getBoolean("pref_key_push_sound_enabled", true);
        boolean vibrationEnabled = prefs.getBoolean("pref_key_push_vibration_enabled", true);

        if (soundEnabled && vibrationEnabled) builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        else if (soundEnabled) builder.setDefaults(Notification.DEFAULT_SOUND);
        else if (vibrationEnabled) builder.setDefaults(Notification.DEFAULT_VIBRATE);

        // Light timings are in milliseconds. SLOW and any speed other than FAST keep 700 on and
        // 6000 off; FAST overrides them with 300 and 1500.
        int timeOn = 700;
        int timeOff = 6000;

        switch (speed) {
            case FAST:
                timeOn = 300;
                timeOff = 1500;
                break;
            default:
                break;
        }

        builder.setLights(ledColor, timeOn, timeOff);

    }
}
