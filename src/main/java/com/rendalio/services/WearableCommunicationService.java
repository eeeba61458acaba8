/*
 * Receives Data Layer changes from the handset and turns each changed item at /measurement_request
 * into a measurement request for WearableService. The request travels as a byte array under the
 * key measurement_request. It is rebuilt through MeasurementRequest.CREATOR and passed to
 * WearableService.start, which queues it. A Wearable API client is connected on creation and
 * disconnected on destruction; its callbacks and the message and peer callbacks only log.
 */
package com.rendalio.services;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.rendalio.utils.ErrorReporter;
import com.rendalio.shared.MessageCodec;
import com.rendalio.shared.models.measurements.MeasurementRequest;

/**
 * Listens for data items from the handset and forwards measurement requests to {@link WearableService}.
 */
public class WearableCommunicationService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String tag = WearableCommunicationService.class.getName();

    private GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorReporter.logDebug(tag, "onCreate");

        apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorReporter.logDebug(tag, "Service is being destroyed.");
        // Pairs with the connect call in onCreate.
        apiClient.disconnect();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        ErrorReporter.logDebug(tag, "Data changed, data event(s) received.");
        // One buffer can hold several events, and each is handled on its own, so several requests
        // delivered together are all queued in buffer order.
        for (DataEvent event : dataEvents) {
            // Print the data event type (changed or deleted)
            ErrorReporter.logDebug(tag, "Data event type: " + event.getType());

            // Print the data item path
            ErrorReporter.logDebug(tag, "Data event path: " + event.getDataItem().getUri().getPath());

            // Only changed items are acted on; deleted items, and changed items at any other path,
            // are logged and skipped.
            switch (event.getType()) {
                case DataEvent.TYPE_CHANGED:
                    final DataItem item = event.getDataItem();
                    if (item.getUri().getPath().equals("/measurement_request")) {
                        final DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        final DataMap dataMap = dataMapItem.getDataMap();
                        final MeasurementRequest request =
                                MessageCodec.unmarshall(dataMap.getByteArray("measurement_request"), MeasurementRequest.CREATOR);
                        // The request is handed to WearableService rather than measured in this
                        // listener, so that service alone owns the queue and the sensor.
                        WearableService.start(request, this);
                    }
                    break;
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {ErrorReporter.logDebug(tag, "onMessageReceived: " + messageEvent);}

    @Override
    public void onPeerConnected(Node peer) {ErrorReporter.logDebug(tag, "onPeerConnected: " + peer);}

    @Override
    public void onPeerDisconnected(Node peer) {ErrorReporter.logDebug(tag, "onPeerDisconnected: " + peer);}

    @Override
    public void onConnected(Bundle connectionHint) {ErrorReporter.logDebug(tag, "Wearable Api Client onConnected: " + connectionHint);}

    @Override
    public void onConnectionSuspended(int cause) {ErrorReporter.logDebug(tag, "Wearable Api Client onConnectionSuspended: " + cause);}

    /**
     * Unlike the other callbacks, a failed connection is logged as an exception rather than a
     * debug line.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {ErrorReporter.logException(tag, new Exception("Wearable Api Client onConnectionFailed: " + result));}
}
