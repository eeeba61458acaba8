// Part of the Wearable stand-in (not a Play services class): links the running listener services
// of this process. A node is a running WearableListenerService; a client's own node is the listener
// service registered as its connection callbacks. Data items go to every other running listener
// service at once; the node list of a client names every other running listener service.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DataLayer {

    private static final List<WearableListenerService> running = new ArrayList<>();

    private DataLayer() {
    }

    static void started(WearableListenerService service) {
        List<WearableListenerService> peers = others(service.getApplicationContext(), service);
        synchronized (running) {
            running.add(service);
        }
        Node node = nodeOf(service);
        for (WearableListenerService peer : peers) {
            peer.onPeerConnected(node);
        }
    }

    static void stopped(WearableListenerService service) {
        synchronized (running) {
            running.remove(service);
        }
        Node node = nodeOf(service);
        for (WearableListenerService peer : others(service.getApplicationContext(), service)) {
            peer.onPeerDisconnected(node);
        }
    }

    static List<Node> nodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        for (WearableListenerService peer : others(client.getContext(), ownListener(client))) {
            nodes.add(nodeOf(peer));
        }
        return nodes;
    }

    static DataItem put(GoogleApiClient client, PutDataRequest request) {
        WearableListenerService own = ownListener(client);
        String host = own == null ? "local" : nodeOf(own).a();
        DataItem item = new DataItem(Uri.parse("wear://" + host + request.path),
                new DataMap(request.dataMap));
        for (WearableListenerService peer : others(client.getContext(), own)) {
            DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, item);
            // Runs the peer's onDataChanged on this thread, before putDataItem returns, and for
            // every put; Play services calls it on the service's own background thread and only
            // when the item's data changed.
            peer.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
        }
        return item;
    }

    private static WearableListenerService ownListener(GoogleApiClient client) {
        for (WearableListenerService service : snapshot(client.getContext())) {
            if (service instanceof GoogleApiClient.ConnectionCallbacks
                    && client.isConnectionCallbacksRegistered((GoogleApiClient.ConnectionCallbacks) service)) {
                return service;
            }
        }
        return null;
    }

    private static List<WearableListenerService> others(Context context, WearableListenerService own) {
        List<WearableListenerService> others = snapshot(context);
        others.remove(own);
        return others;
    }

    /**
     * The running listener services of the context's application; those left running by an
     * application that is gone (an earlier test) are dropped.
     */
    private static List<WearableListenerService> snapshot(Context context) {
        Context application = context.getApplicationContext();
        synchronized (running) {
            running.removeIf(service -> service.getApplicationContext() != application);
            return new ArrayList<>(running);
        }
    }

    private static Node nodeOf(WearableListenerService service) {
        // Both id and name are the simple class name; Play services gives every node a unique id.
        String name = service.getClass().getSimpleName();
        return new Node(name, name);
    }
}
