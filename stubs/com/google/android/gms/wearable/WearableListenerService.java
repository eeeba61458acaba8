// Stand-in for the Wearable data layer's WearableListenerService: while it runs (created, not yet
// destroyed) it is a node of the in-process data layer and receives the others' data items.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.started(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.stopped(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null; Play services returns the binder through which it delivers events.
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}
