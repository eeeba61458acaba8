/*
 * Runs on the phone as a wearable listener service. It sends measurement requests to wearables and
 * handles what they send back. Requests come in through start() and wait in a queue until the API
 * client connects and a node query has counted nodes. They are then sent as data items, or turned
 * into error uploads when the count is zero. Data events from the wearable drive one shared
 * notification, start location and activity tracking when a measurement begins, and upload
 * finished measurements with the latest location and activity attached. The service stops itself
 * when no user is logged in or a GenericFailure event arrives.
 */
package com.rendalio.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.k;
import com.google.android.gms.location.m;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.t;
import com.rendalio.R;
import com.rendalio.activities.MainActivity;
import com.rendalio.activities.PersonActivity;
import com.rendalio.activities.ProfileActivity;
import com.rendalio.api.APIManager;
import com.rendalio.events.GenericFailure;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.MessageCodec;
import com.rendalio.shared.events.PulseEvent;
import com.rendalio.shared.models.MeasurementRequestQueue;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.measurements.Pulse;
import com.rendalio.utils.ErrorReporter;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import de.greenrobot.event.EventBus;

public class MobileService extends WearableListenerService implements ResultCallback<t>,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, k {

    /**
     * Interval in milliseconds for active location updates.
     */
    private static final long LOCATION_UPDATE_INTERVAL = 10000L;

    /**
     * Also used as the log tag by the callback and task classes in this package.
     */
    static final String TAG = MobileService.class.getName();

    /**
     * Filled by onStartCommand and emptied only by processQueue, which is synchronized so two
     * drains never run at once.
     */
    private final MeasurementRequestQueue measurementQueue = new MeasurementRequestQueue();
    /**
     * Package-visible so FitInsertTask can reach it. It stays null when onCreate stops early for a
     * logged-out user, which is why several methods check it for null.
     */
    GoogleApiClient apiClient;

    /**
     * Rebuilt on each onConnected, so it is null until the first connection.
     */
    private LocationRequest mLocationRequest;
    /**
     * Reset and recounted on every node query result; processQueue reads it to decide between
     * sending requests and sending errors.
     */
    private int connectedNodeCount;
    private SharedPreferences mPreferences;
    /**
     * Set by requestActivityUpdates; removeActivityUpdates does nothing while it is null.
     */
    private PendingIntent mActivityPendingIntent;

    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Most probable activity from the latest recognition intent; uploadMeasurement reads it and
     * then clears it.
     */
    private DetectedActivity detectedActivity;

    /**
     * Written by a(Location), or by the direct read in requestLocationUpdates when GPS is off.
     */
    private Location lastLocation;


    /**
     * Order matters here. The login check runs first, so a logged-out start builds no client and
     * registers no bus listener. The bus, notifications and preferences are then set up before
     * connect(), because onConnected and later data events use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ErrorReporter.logInfo(TAG, "onCreate");

        if (!UserProfile.isLoggedIn()) {
            ErrorReporter.logInfo(TAG, "User not logged in. Service won't start.");
            // Returning here leaves apiClient, notificationManager and mPreferences null for this
            // instance.
            stopSelf();
            return;
        }

        // register for Bus messages.
        EventBus.getDefault().register(this);

        // setup notifications
        this.notificationManager = NotificationManagerCompat.from(this);
        this.notificationBuilder = new NotificationCompat.Builder(this);

        // setup preferences
        this.mPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // One client carries every API added here plus the fitness.body.write scope. This service
        // is registered as both connection listener types, and onDestroy passes it back to the
        // client before disconnecting.
        this.apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Wearable.API)
                .addApi(m.a)
                .addApi(com.google.android.gms.fitness.Fitness.i)
                .addApi(com.google.android.gms.fitness.Fitness.o)
                .addApi(com.google.android.gms.fitness.Fitness.k)
                .addApi(com.google.android.gms.location.ActivityRecognition.API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting is asynchronous. onConnected later builds the location request and drains any
        // requests queued in the meantime.
        this.apiClient.connect();
    }

    /**
     * The request travels as a parcelable extra under measurement_request, and onStartCommand
     * reads it back. startService creates the service first if it is not running.
     */
    public static void start(MeasurementRequest request, Context context) {
        Intent intent = new Intent(context, MobileService.class);
        intent.putExtra("measurement_request", request);
        context.startService(intent);
    }

    /**
     * Two kinds of intent arrive here: explicit requests from start(), and activity recognition
     * results from the pending intent built in requestActivityUpdates, which targets this same
     * service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ErrorReporter.logInfo(TAG, "onStartCommand");
        int returnCode;
        // A null intent gets only the log line and the superclass's return code.
        if (intent == null) {
            ErrorReporter.logInfo(TAG, "Intent == null.");
            returnCode = super.onStartCommand(intent, Service.START_NOT_STICKY,
                    startId);
        } else {
            MeasurementRequest request = intent.getParcelableExtra("measurement_request");
            if (request != null) {
                this.measurementQueue.enqueue(request);
                // If the client is not connected yet, the request stays queued. The connection
                // callback's discoverNodes drains it later. Logged out, onCreate built no client.
                if (apiClient != null && apiClient.isConnected()) {
                    this.discoverNodes();
                }
            }
            // Checked independently of the request extra, so one intent could carry both.
            if (ActivityRecognitionResult.hasResult(intent)) {
                // Overwrites any earlier detection. uploadMeasurement decides later whether its
                // confidence is high enough to use.
                detectedActivity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
                ErrorReporter.logInfo(TAG, "Detected activity: " + detectedActivity.getType() + ". Confidence: " + detectedActivity.getConfidence());
            }
            returnCode = super.onStartCommand(intent, Service.START_NOT_STICKY,
                    startId);
        }

        return returnCode;
    }

    /**
     * Location and activity updates are stopped before disconnect, because both stop methods do
     * nothing once the client is no longer connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopLocationUpdates();
        removeActivityUpdates();

        if (apiClient != null) {
            apiClient.b((GoogleApiClient.OnConnectionFailedListener)this);
            apiClient.b((GoogleApiClient.ConnectionCallbacks)this);
            apiClient.disconnect();
        }

        EventBus.getDefault().unregister(this);
        ErrorReporter.logInfo(TAG, "Service is being destroyed.");
    }

    /**
     * Delivered by EventBus because onCreate registered the service. It cancels every notification
     * posted through the manager, then stops the service, which leads to onDestroy.
     */
    public void onEvent(GenericFailure event) {
        ErrorReporter.logInfo(TAG, "Event received: logout. Stopping service.");
        this.notificationManager.cancelAll();
        this.stopSelf();
    }

    /**
     * The location request must exist before a /measurement_started event calls
     * requestLocationUpdates. discoverNodes then sends whatever was queued before the connection.
     */
    @Override
    public void onConnected(Bundle bundle) {
        ErrorReporter.logInfo(TAG, "Google Api Client onConnected: " + bundle);

        this.buildLocationRequest();
        discoverNodes();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        ErrorReporter.logInfo(TAG, "Google Api Client onConnectionSuspended: " + cause);
    }

    /**
     * Only logged: nothing reconnects here, so queued requests wait for a later onConnected or
     * peer event.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ErrorReporter.logException(TAG, new Exception("Google Api Client onConnectionFailed: " + result));
    }

    /**
     * The result arrives asynchronously in a(t), which recounts nodes and processes the queue. It
     * is triggered on connect, on every peer change, and when a request is queued while connected.
     */
    private void discoverNodes() {
        ErrorReporter.logInfo(TAG, "Discovering connected nodes...");
        if (this.apiClient != null) {
            Wearable.NodeApi.getConnectedNodes(this.apiClient).setResultCallback(this);
        }
    }

    /**
     * Any peer change starts a fresh node query, so queued requests are judged against the new
     * count.
     */
    @Override
    public void onPeerConnected(com.google.android.gms.wearable.Node node) {
        super.onPeerConnected(node);

        ErrorReporter.logInfo(TAG, "Node connected: " + node.b() + "(ID: " + node.a() + ")");
        this.discoverNodes();
    }

    @Override
    public void onPeerDisconnected(com.google.android.gms.wearable.Node node) {
        super.onPeerDisconnected(node);

        ErrorReporter.logInfo(TAG, "Node disconnected: " + node.b() + "(ID: " + node.a() + ")");
        this.discoverNodes();
    }

    @Override
    public void onMessageReceived(com.google.android.gms.wearable.MessageEvent messageEvent) {
        ErrorReporter.logInfo(TAG, "onMessageReceived: " + messageEvent);
    }

    /**
     * Callback for the node query set in discoverNodes. The count starts from zero each time, so
     * repeated queries don't add up. Every node is logged, but only those for which c() is true
     * are counted. For example, three nodes with one passing c() give a count of 1, so the queue
     * is sent rather than failed.
     */
    @Override
    public void a(t result) {
        connectedNodeCount = 0;
        for (com.google.android.gms.wearable.Node node : result.b()) {
            if (node.c()) connectedNodeCount++;
            ErrorReporter.logInfo(TAG, "Discovered node: " + node.b() + "(ID: " + node.a() + ")");
        }
        ErrorReporter.logInfo(TAG, "Total number of connected nodes: " + connectedNodeCount);

        this.processQueue();
    }

    /**
     * Wraps the error and the original request in one draft and uploads it through the same
     * createMeasurement call used for real measurements.
     */
    void sendMeasurementError(com.rendalio.shared.models.Error error, MeasurementRequest request) {
        ErrorReporter.logInfo(TAG, "Sending measurement error.");
        MeasurementDraft draft = new MeasurementDraft(error, request);
        APIManager.getApiRequests().createMeasurement(draft, new ErrorUploadCallback(this));
    }

    /**
     * Empties the whole queue in one pass, using the count from the latest node query. With a
     * count of zero, every request becomes an upload of an Error built with 2. Otherwise every
     * request is put as a data item.
     */
    private synchronized void processQueue() {
        ErrorReporter.logInfo(TAG, "Processing measurements queue. Size: " + this.measurementQueue.size());
        while (!this.measurementQueue.isEmpty()) {
            // if no wearables connected, send an error.
            if (connectedNodeCount == 0) {
                ErrorReporter.logInfo(TAG, "No connected wearables.");
                com.rendalio.shared.models.Error error = new com.rendalio.shared.models.Error(2, this);
                this.sendMeasurementError(error, this.measurementQueue.dequeue());
            } else {
                sendMeasurementRequest(this.measurementQueue.dequeue());
            }
        }
    }

    /**
     * The request is marshalled into bytes under key measurement_request at path
     * /measurement_request. DataSyncCallback keeps the request so it can report a failed put
     * against it.
     */
    private void sendMeasurementRequest(MeasurementRequest request) {
        ErrorReporter.logInfo(TAG, "Sending measurement request to wearables.");

        // create the DataItem to be synced to wearables.
        PutDataMapRequest mapRequest = PutDataMapRequest.create("/measurement_request");
        mapRequest.getDataMap().putByteArray("measurement_request", MessageCodec.marshall(request));
        PutDataRequest putDataRequest = mapRequest.asPutDataRequest();

        // hand off the data item to the API client
        Wearable.DataApi.putDataItem(apiClient,
                putDataRequest).setResultCallback(new DataSyncCallback(this, request));
    }

    /**
     * Called from FitInsertTask's worker thread. The data source title is the app name placed into
     * a format string, and each pulse adds one point. A draft with no pulses yields a set with no
     * points.
     */
    DataSet buildDataSet(MeasurementDraft draft) {
        // create a new datasource.
        String title = String.format(
                getString(R.string.google_fit_data_source_name),
                getString(R.string.app_name));
        com.google.android.gms.fitness.data.b_2 dataSourceBuilder = new com.google.android.gms.fitness.data.b_2();
        dataSourceBuilder.a(this);
        dataSourceBuilder.a(DataType.m);
        dataSourceBuilder.a(title);
        dataSourceBuilder.a(0);
        DataSet dataSet = DataSet.a(dataSourceBuilder.a());

        // create a data point in the timeline for every Pulse.
        for (Pulse pulse : draft.getPulses()) {
            // Each point is timed at the pulse's creation instant in epoch milliseconds and
            // carries the pulse's rounded rate.
            DataPoint dataPoint = dataSet.a().a(pulse.getCreatedAt().getMillis(), TimeUnit.MILLISECONDS);
            dataPoint.a(Field.f).a(pulse.getRoundedRate());
            dataSet.a(dataPoint);
        }
        return dataSet;
    }

    /**
     * Dispatches on the item's path. /measurement uploads the draft, /pulse and
     * /measurement_queued refresh progress and queue count, /measurement_started shows the
     * progress notification and starts tracking, and /exception logs the wearable's stack trace.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // for example, when a new Measurement has been received, upload it and show a notification
        ErrorReporter.logInfo(TAG, "Data changed, data event(s) received.");

        if (!UserProfile.isLoggedIn()) {
            return;
        }

        // Events are ignored entirely while logged out. Only TYPE_CHANGED is handled; other types
        // fall through.
        for (DataEvent event : dataEvents) {
            ErrorReporter.logInfo(TAG, "Data event type: " + event.getType() );
            ErrorReporter.logInfo(TAG, "Data event path: " + event.getDataItem().getUri().getPath());
            switch (event.getType()) {
                case DataEvent.TYPE_CHANGED:
                    // The DataItem has been changed
                    com.google.android.gms.wearable.DataItem item = event.getDataItem();
                    com.google.android.gms.wearable.DataMap data = DataMapItem.fromDataItem(item).getDataMap();

                    // No default branch, so items at any other path are skipped.
                    switch (item.getUri().getPath()) {
                        case "/measurement":
                            MeasurementDraft draft = MessageCodec.unmarshall(data.getByteArray("measurement"),
                                    MeasurementDraft.CREATOR);

                            // prepare and upload the new measurement, put on "completed" notification
                            uploadMeasurement(draft);
                            // Completion is shown only when the wearable reports nothing left.
                            // With queue_size 2 the notification is not switched to completed, and
                            // the next /measurement_started updates it again.
                            if (data.getInt("queue_size") == 0) {
                                this.showCompletedNotification(draft);
                            }
                            break;

                        case "/pulse":
                            Pulse pulse = MessageCodec.unmarshall(data.getByteArray("pulse"),
                                    Pulse.CREATOR);
                            int clientRemainingMeasurements = data.getInt("queue_size");
                            // Both times arrive as epoch milliseconds and only feed the progress
                            // bar.
                            DateTime endTime = new DateTime(data.getLong("measurement_end_time"));
                            DateTime startTime = new DateTime(data.getLong("measurement_start_time"));

                            this.updatePulseNotification(pulse, startTime, endTime, clientRemainingMeasurements);
                            // Each live pulse also goes to every registered EventBus subscriber.
                            EventBus.getDefault().post(new PulseEvent(pulse));
                            break;

                        case "/measurement_queued":
                            clientRemainingMeasurements = data.getInt("queue_size");
                            this.updateQueuedNotification(clientRemainingMeasurements);
                            break;

                        case "/measurement_started":
                            int actualRemainingMeasurements = data.getInt("queue_size");
                            MeasurementRequest request = MessageCodec.unmarshall(
                                    data.getByteArray("measurement_request"),
                                    MeasurementRequest.CREATOR);
                            this.showProgressNotification(request, actualRemainingMeasurements);
                            // Tracking starts with the measurement, and uploadMeasurement stops
                            // it, so what gets attached comes from this measurement's window.
                            this.requestLocationUpdates();
                            this.requestActivityUpdates();
                            break;

                        case "/exception":
                            String stackTrace = data.getString("stack_trace");

                            ErrorReporter.logInfo(TAG, "Received exception from a wearable device.");
                            // The remote stack trace becomes the message of a new local Exception,
                            // so the logged trace itself is the phone's.
                            ErrorReporter.logException(TAG, new Exception(stackTrace));
                    }
                    break;
            }
        }
    }

    private void uploadMeasurement(MeasurementDraft draft) {
        // Stopping first keeps later fixes from changing lastLocation after it is attached. It may
        // still be null if no fix arrived. Both are cleared once used, so they go with one
        // measurement only.
        this.stopLocationUpdates();
        this.removeActivityUpdates();

        // add location data
        draft.setLocation(this.lastLocation);
        this.lastLocation = null;

        // if the detected activity is confident enough and the draft's activity is unknown,
        // add the detected activity to the draft.
        if (this.detectedActivity != null && this.detectedActivity.getConfidence() >= 50 && draft.getActivity() == DetectedActivity.UNKNOWN) {
            draft.setActivity(this.detectedActivity.getType());
        }
        // Cleared even when not applied, so an old detection cannot reach a later measurement.
        this.detectedActivity = null;

        // hand off for upload
        APIManager.getApiRequests().createMeasurement(draft, new MeasurementUploadCallback(this, draft));
    }

    /**
     * Reuses the shared builder, so the icon, color, category and subtext set earlier carry over.
     * Here it becomes dismissible, shows a full bar (1 of 1) and the draft's median rate, and
     * takes the end time as its timestamp. Id 0 replaces the in-progress notification.
     */
    private void showCompletedNotification(MeasurementDraft draft) {
        this.notificationBuilder.setOngoing(false); // make it closeable again.
        this.notificationBuilder.setAutoCancel(true);

        this.notificationBuilder.setContentTitle(getString(R.string.measurement_is_completed)).setProgress(1, 1, false);
        this.notificationBuilder.setShowWhen(true);
        this.notificationBuilder.setWhen(draft.getEndTime().getMillis());
        String averageText = String.format(getString(R.string.average_bpm_2), draft.getMedianRate());
        this.notificationBuilder.setContentText(averageText);

        // intent for the activity to open when user clicks the notification
        Intent profileIntent = new Intent(this, ProfileActivity.class);
        profileIntent.putExtra("initial_tab", 1);

        Intent mainIntent = new Intent(this, MainActivity.class);

        // using TaskStackBuilder to provide "back" navigation. This will simulate
        // a back stack and provide "up" navigation if the activities are configured to do so.
        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(mainIntent)
                .addNextIntent(profileIntent)
                .getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);

        this.notificationBuilder.setContentIntent(pendingIntent);

        this.notificationManager.notify(0, this.notificationBuilder.build());
    }

    /**
     * Progress is elapsed seconds out of total seconds. A 60-second measurement 15 seconds in
     * gives setProgress(60, 15). If now is past the end time, the elapsed value passed is larger
     * than the maximum.
     */
    private void updatePulseNotification(Pulse pulse, DateTime startTime, DateTime endTime,
                                         int remainingMeasurements) {

        Duration total = new Duration(startTime, endTime);
        Duration upToNow = new Duration(startTime, DateTime.now());
        int totalSeconds = total.toStandardSeconds().getSeconds();
        int actualElapsedSeconds = upToNow.toStandardSeconds().getSeconds();

        this.notificationBuilder.setProgress(totalSeconds, actualElapsedSeconds, false);
        // Posting happens there, along with the queue subtext refresh.
        this.updateQueuedNotification(remainingMeasurements);
    }

    private void showProgressNotification(MeasurementRequest request, int remainingMeasurements) {
        this.notificationBuilder.setContentTitle(getString(R.string.measurement_in_progress));

        // Clearing the text keeps a requester name from an earlier measurement from lingering.
        if (request.getRequester() == null) {
            this.notificationBuilder.setContentText(null);
        } else {
            // request by someone
            String requestedByText = String.format(getString(R.string.requested_by), request.getRequester().getFirstName());
            this.notificationBuilder.setContentText(requestedByText);

            // open the person on tap
            Intent intent = new Intent(this, PersonActivity.class);
            intent.putExtra("person", request.getRequester());
            PendingIntent personPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            this.notificationBuilder.setContentIntent(personPendingIntent);
        }

        this.notificationBuilder.setSmallIcon(R.drawable.ic_favorite_white_48dp) // small icon must be set!
                .setProgress(0, 0, true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setColor(getResources().getColor(R.color.accent)) // background color in Lollipop
                .setShowWhen(false)
                .setContentIntent(null) // removes any previous pending intents
                .setAutoCancel(false)
                .setCategory(Notification.CATEGORY_PROGRESS);

        this.updateQueuedNotification(remainingMeasurements);
    }

    /**
     * Does nothing unless the client is connected and the location preference (default true) is
     * on. With the GPS preference on (default true), this service is passed as the listener, so
     * later locations arrive in a(Location). Otherwise one location is read straight into
     * lastLocation.
     */
    protected void requestLocationUpdates() {
        if (apiClient.isConnected() && mPreferences.getBoolean("pref_key_location_enabled", true)) {
            if (mPreferences.getBoolean("pref_key_gps_enabled", true)) {
                m.b.a(apiClient, this.mLocationRequest, this);
            } else { // network or wifi
                lastLocation = m.b.a(apiClient);
            }
        }
    }

    protected void requestActivityUpdates() {
        if (apiClient.isConnected()) {
            Intent intent = new Intent(this, MobileService.class);
            // Targets this service, so results come back through onStartCommand. Request code 0
            // with FLAG_UPDATE_CURRENT means repeated calls share one pending intent.
            mActivityPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 10 * 1000 ms, a ten-second detection interval.
            long activityUpdateBatches = 10 * 1000;

            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient,
                    activityUpdateBatches,
                    mActivityPendingIntent);
        }
    }

    /**
     * Every notification change in this class is posted here under id 0. A positive count fills
     * the queued string, so 3 gives the text with 3; zero or a negative count clears the subtext.
     */
    private void updateQueuedNotification(int clientRemainingMeasurements) {
        if (clientRemainingMeasurements > 0) {
            String queuedStr = String.format(getString(R.string.queued), clientRemainingMeasurements);
            this.notificationBuilder.setSubText(queuedStr);
        } else {
            this.notificationBuilder.setSubText(null);
        }

        this.notificationManager.notify(0, this.notificationBuilder.build());
    }

    protected void stopLocationUpdates() {
        // Skips the call when the client is null or disconnected, so onDestroy and
        // uploadMeasurement can call it at any point.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            m.b.a(this.apiClient, this);
        }
    }

    protected void removeActivityUpdates() {
        // Nothing is removed before the first requestActivityUpdates, since the pending intent is
        // still null.
        if (this.apiClient != null && this.apiClient.isConnected()
                && this.mActivityPendingIntent != null) {
            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient, this.mActivityPendingIntent);
        }
    }

    /**
     * Sets up the location request used for active location updates.
     */
    private void buildLocationRequest() {
        // A fresh request replaces the one from any earlier connection.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates.
        mLocationRequest.a(LOCATION_UPDATE_INTERVAL);

        // Sets the fastest rate for active location updates.
        mLocationRequest.b(6000L);

        mLocationRequest.a(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Each call overwrites the previous location, so only the newest one reaches
     * uploadMeasurement.
     */
    @Override
    public void a(Location location) {
        this.lastLocation = location;
    }
}
