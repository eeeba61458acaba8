/*
 * Runs heart-rate measurements on the watch one at a time and mirrors each step to the handset as
 * Data Layer items. Work reaches the service as intents handled by onStartCommand: measurement
 * requests from start are queued, activity-recognition results update the latest detected
 * activity, and throwables from reportException are sent as stack traces. processNextRequest
 * begins a queued request only when no measurement is running. beginMeasurement creates the draft
 * and registers the heart-rate listener. onSensorChanged records pulses until the draft's end time
 * passes and then sends the measurement, and DataSyncCallback releases a wake-lock hold and calls
 * processNextRequest again. Start, pulse and done events are also posted on the EventBus.
 */
package com.rendalio.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.g;
import com.rendalio.utils.ErrorReporter;
import com.rendalio.shared.MessageCodec;
import com.rendalio.shared.events.MeasurementDoneEvent;
import com.rendalio.shared.events.MeasurementStartEvent;
import com.rendalio.shared.events.PulseEvent;
import com.rendalio.shared.models.MeasurementRequestQueue;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.measurements.Pulse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import de.greenrobot.event.EventBus;

/**
 * Listens to sensor data and pushes them to the handset.
 */
public class WearableService extends Service implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Package-visible so the static callback classes can log under the same tag.
     */
    static final String tag = WearableService.class.getName();

    private SensorManager sensorManager;
    private Sensor heartRateSensor;
    /**
     * Holds requests that arrived while a measurement was running; processNextRequest takes the
     * next one after the current measurement has been sent.
     */
    private MeasurementRequestQueue requestQueue = new MeasurementRequestQueue();
    /**
     * True from beginMeasurement until the sensor handler finishes a measurement;
     * processNextRequest starts nothing while it is set.
     */
    private boolean measuring;

    private GoogleApiClient apiClient;

    /**
     * The measurement in progress. It is created in beginMeasurement before the sensor listener is
     * registered, and onSensorChanged reads it.
     */
    private MeasurementDraft draft;

    private PowerManager powerManager;
    /**
     * Package-visible so DataSyncCallback can release it. It is reference counted by default, so
     * each accepted request adds one hold.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Target for activity-recognition results; it stays null until updates are first requested
     * while the client is connected.
     */
    private PendingIntent activityIntent;
    /**
     * Most probable activity from the latest recognition result; it is read when a measurement
     * ends.
     */
    private DetectedActivity detectedActivity;

    /**
     * Entry point for measurement requests; the request travels as a parcelable extra and
     * onStartCommand picks it up.
     */
    public static void start(final MeasurementRequest request, final Context context) {
        final Intent intent = new Intent(context.getApplicationContext(), WearableService.class);
        intent.putExtra("measurement_request", request);
        context.startService(intent);
    }

    /**
     * The throwable is attached as a Serializable extra, and onStartCommand sends it to the
     * handset.
     */
    public static void reportException(final Throwable t, final Context context) {
        final Intent intent = new Intent(context, WearableService.class);
        intent.putExtra("exception", t);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorReporter.logDebug(tag, "onCreate");

        apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Wearable.API)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous, so code that needs a connected client, such as
        // requestActivityUpdates, checks isConnected first.
        apiClient.connect();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        final List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        ErrorReporter.logDebug(tag, "Sensors available on the device: \n" + deviceSensors.toString());
        // Null when the device has no heart-rate sensor; enqueueRequest then refuses every
        // request.
        heartRateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so a measurement can
        // continue while the watch sleeps.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock_measurement");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        ErrorReporter.logDebug(tag, "onStartCommand");
        int startMode = 0;

        // A null intent can come from the system restarting the service; there is nothing to
        // process, so it is only logged.
        if (intent == null) {
            ErrorReporter.logDebug(tag, "Intent == null.");
            startMode = super.onStartCommand(intent, START_NOT_STICKY, startId);
        }
        else {
            // One intent may carry a request, an activity-recognition result and an exception, and
            // each is checked on its own.
            final MeasurementRequest request =
                    intent.getParcelableExtra("measurement_request");

            if (request != null) enqueueRequest(request);

            // Recognition results come back through activityIntent, which targets this service, so
            // they arrive here as start commands.
            if (ActivityRecognitionResult.hasResult(intent)) {
                final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                detectedActivity = result.getMostProbableActivity();
                ErrorReporter.logDebug(tag, "Detected activity: " + detectedActivity.getType() +
                        ". Confidence: " + detectedActivity.getConfidence());
            }

            // Matches the Serializable extra put by reportException.
            final Throwable t = (Throwable) intent.getSerializableExtra("exception");
            if (t != null) sendCrashReport(t);

            startMode = super.onStartCommand(intent, START_NOT_STICKY, startId);
        }

        return startMode;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorReporter.logDebug(tag, "Service is being destroyed.");

        // Stops sensor and activity callbacks and the client's connection, so nothing reaches this
        // instance after it is destroyed.
        sensorManager.unregisterListener(this);
        removeActivityUpdates();
        apiClient.disconnect();

        // Checked first because releasing a lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            ErrorReporter.logDebug(tag, "Released wakelock.");
        }
    }

    private void enqueueRequest(final MeasurementRequest request) {
        // Without a sensor the request is dropped before any wake lock is taken, so no hold is
        // left waiting for a callback to release it.
        if (heartRateSensor == null) {
            ErrorReporter.logException(tag, new Exception("No heart rate sensor available. Measurement request " +
                "won't be queued."));
        }
        else if (request == null) {
            ErrorReporter.logDebug(tag, "MeasurementRequest == null. Measurement request won't be queued.");
        }
        else {
            // One hold is taken per accepted request; DataSyncCallback releases one when a
            // measurement's send completes.
            wakeLock.acquire();
            ErrorReporter.logDebug(tag, "Wakelock acquired.");

            ErrorReporter.logDebug(tag, "Queueing measurement request.");
            requestQueue.enqueue(request);
            // Starts the request at once if nothing is running; otherwise it reports the queue
            // size to the handset.
            processNextRequest();
        }
    }

    private void sendCrashReport(final Throwable t) {
        ErrorReporter.logDebug(tag, "Creating crash report...");

        // The stack trace is sent as text at /exception under stack_trace; the StringWriter
        // collects what printStackTrace writes.
        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/exception");
        final DataMap dataMap = dataMapRequest.getDataMap();
        final StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        dataMap.putString("stack_trace", sw.toString());
        final PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

        final PendingResult pendingResult =
                Wearable.DataApi.putDataItem(apiClient, putDataRequest);

        ErrorReporter.logDebug(tag, "Sending crash report to handset...");
        pendingResult.setResultCallback(new CrashReportCallback(this));
    }

    /**
     * Runs after each enqueue and after each finished measurement has been sent, so at most one
     * measurement runs and queued requests start one after another.
     */
    final void processNextRequest() {
        ErrorReporter.logDebug(tag, "Processing next measurement request.");
        if (requestQueue.isEmpty()) {
            ErrorReporter.logDebug(tag, "Queue is empty. Stopping service.");

        }
        else if (measuring) {
            ErrorReporter.logDebug(tag, "Another measurement in progress.");
            // Example: while one measurement runs, a second request makes the queue size 1 and a
            // third makes it 2, and each value is sent to the handset.
            sendQueuedInfo(requestQueue.size());
        }
        else beginMeasurement(requestQueue.dequeue());
    }

    private void sendQueuedInfo(final int queueSize) {
        ErrorReporter.logDebug(tag, "Sending measurement queued info to handset...");

        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/measurement_queued");

        final DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putInt("queue_size", queueSize);
        final PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
        final PendingResult pendingResult = Wearable.DataApi.putDataItem(apiClient, putDataRequest);

        pendingResult.setResultCallback(new QueuedInfoCallback(this));
    }

    private void beginMeasurement(final MeasurementRequest request) {
        // The flag is set first, so a request enqueued after this point is queued instead of
        // starting a second measurement.
        measuring = true;
        ErrorReporter.logDebug(tag, "Beginning measurement.");
        EventBus.getDefault().post(new MeasurementStartEvent());

        requestActivityUpdates();

        draft = new MeasurementDraft(request);

        // The queue size is read after the dequeue, so it counts only the requests still waiting.
        sendStartedInfo(request, requestQueue.size());

        // The sensor is registered last so that draft exists before the first onSensorChanged call
        // reads it.
        sensorManager.registerListener(this, heartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void sendStartedInfo(final MeasurementRequest request, final int queueSize) {
        ErrorReporter.logDebug(tag, "Sending measurement started info to handset...");

        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/measurement_started");

        final DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putByteArray("measurement_request", MessageCodec.marshall(request));
        dataMap.putInt("queue_size", queueSize);
        final PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
        final PendingResult pendingResult = Wearable.DataApi.putDataItem(apiClient, putDataRequest);

        pendingResult.setResultCallback(new StartedInfoCallback(this));
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // The end is noticed only when a sensor event arrives after the end time, and that event's
        // values are not recorded.
        if (draft.getEndTime().isBeforeNow()) {
            ErrorReporter.logDebug(tag, "Measurement done.");
            sensorManager.unregisterListener(this);
            removeActivityUpdates();

            // Example: a result with confidence 72 sets the draft's activity, while one with 40
            // leaves it unset, as does having no result at all.
            if (detectedActivity != null && detectedActivity.getConfidence() >= 50)
                draft.setActivity(detectedActivity.getType());

            // The queue size sent here counts the requests still waiting; the next one is started
            // by DataSyncCallback once this item's send completes, not here.
            sendMeasurement(draft, requestQueue.size());
            EventBus.getDefault().post(new MeasurementDoneEvent(draft));
            // Cleared after sending, so processNextRequest, run from the callback, can begin the
            // next request.
            measuring = false;
        }
        else {
            final DateTime currentTime = new DateTime();

            final StringBuilder sb = new StringBuilder();
            sb.append(event.sensor.getName()).append(" data:").append("\n");
            sb.append("Time: ").append(currentTime.toString());
            sb.append(", accuracy: ").append(event.accuracy).append("\n");
            sb.append("Values:").append("\n");
            for (final float value : event.values) {
                sb.append(value).append("\n");
                // A zero reading is dropped only when accuracy is below
                // SENSOR_STATUS_ACCURACY_LOW, that is, for unreliable or no-contact readings.
                // Example: 0.0 at accuracy 0 is skipped, 0.0 at accuracy 2 is kept, and 72.0 is
                // kept at any accuracy.
                if (value != 0.0f || event.accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                    final Pulse pulse = new Pulse(currentTime, value, event.accuracy);

                    // The measurement window starts with the first pulse, keeping its duration
                    if (draft.getPulses().isEmpty()) {
                        // Example: a window of 10:00:00 to 10:00:30 whose first pulse arrives at
                        // 10:00:08 becomes 10:00:08 to 10:00:38, so waiting for the first reading
                        // does not shorten the measurement.
                        final Duration delay = new Duration(draft.getStartTime(), draft.getEndTime());
                        draft.setStartTime(currentTime);
                        draft.setEndTime(draft.getStartTime().plus(delay));
                    }

                    draft.addPulse(pulse);
                    // Each kept value goes into the draft, is posted on the EventBus and is sent
                    // to the handset along with the current window bounds.
                    EventBus.getDefault().post(new PulseEvent(pulse));
                    sendPulse(pulse, draft, requestQueue.size());
                }
            }
            ErrorReporter.logDebug(tag, sb.toString());
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        ErrorReporter.logDebug(tag, "Accuracy changed: " + accuracy);
    }

    private void sendMeasurement(final MeasurementDraft draft, final int queueSize) {
        ErrorReporter.logDebug(tag, "Sending measurement to handset...");

        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/measurement");

        final DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putByteArray("measurement", MessageCodec.marshall(draft));
        dataMap.putInt("queue_size", queueSize);
        final PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
        final PendingResult pendingResult = Wearable.DataApi.putDataItem(apiClient, putDataRequest);

        pendingResult.setResultCallback(new DataSyncCallback(this));
    }

    private void sendPulse(final Pulse pulse,
                           final MeasurementDraft draft,
                           final int queueSize) {
        ErrorReporter.logDebug(tag, "Sending single pulse to handset...");

        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/pulse");

        final DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putByteArray("pulse", MessageCodec.marshall(pulse));
        dataMap.putInt("queue_size", queueSize);
        // The window bounds go with each pulse because the first pulse can move them.
        dataMap.putLong("measurement_start_time", draft.getStartTime().getMillis());
        dataMap.putLong("measurement_end_time", draft.getEndTime().getMillis());

        final PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
        final PendingResult pendingResult = Wearable.DataApi.putDataItem(apiClient, putDataRequest);

        pendingResult.setResultCallback(new MeasurementUploadCallback(this));
    }

    protected void requestActivityUpdates() {
        // Returns without requesting when the client is not connected yet, so detectedActivity may
        // stay null for that measurement.
        if (!apiClient.isConnected()) return;
        final Intent intent = new Intent(this, WearableService.class);
        // Request code 0 with the same intent yields the same PendingIntent on each call, which
        // removeActivityUpdates needs in order to cancel the updates.
        activityIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Asks for a detection about every 7000 milliseconds; the results come back as start
        // commands handled in onStartCommand.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient, 7000, activityIntent);
    }

    protected void removeActivityUpdates() {
        // Returns early when updates were never requested or the client is absent or disconnected,
        // so this can run at the end of every measurement and in onDestroy.
        if (apiClient == null || !apiClient.isConnected() || activityIntent == null) return;
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient, activityIntent);
    }

    @Override
    public void onConnected(final Bundle bundle) {
        ErrorReporter.logDebug(tag, "Wearable Api Client onConnected: " + bundle);
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        ErrorReporter.logDebug(tag, "Wearable Api Client onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        ErrorReporter.logException(tag, new Exception("Wearable Api Client onConnectionFailed: " + connectionResult));
    }

    /**
     * Result of sending a finished measurement. The measurement is over either way: its wake lock
     * is released and the next queued request is measured.
     */
    static final class DataSyncCallback implements ResultCallback<g> {
        final WearableService service;

        DataSyncCallback(final WearableService service) {
            this.service = service;
        }

        /**
         * Runs when the put of the measurement item completes; the outcome only changes which line
         * is logged.
         */
        @Override
        public void a(final g result) {
            if (result.a().e())
                ErrorReporter.logDebug(tag, "Measurement sent: " + result.b().getUri());
            else
                ErrorReporter.logException(tag, new Exception("Failed to send measurement: " + result.a().f() + ", " + result.a().c()));

            // Checked first because releasing a lock that is not held throws.
            if (service.wakeLock.isHeld()) {
                service.wakeLock.release();
                ErrorReporter.logDebug(tag, "Released wakelock.");
            }
            // This call and enqueueRequest are the only places that start queued work, so the next
            // request waits until the previous measurement's item send completes.
            service.processNextRequest();
        }
    }

    /**
     * Result of sending one pulse; it only logs.
     */
    static final class MeasurementUploadCallback implements ResultCallback<g> {
        final WearableService service;

        MeasurementUploadCallback(final WearableService service) {
            this.service = service;
        }

        @Override
        public void a(final g result) {
            if (!result.a().e())
                ErrorReporter.logException(tag, new Exception("Failed to send pulse: " + result.a().f() + ", " + result.a().c()));
        }
    }
}
