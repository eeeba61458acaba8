// Stand-in for the Wearable data layer's NodeApi: the connected nodes are the other running
// listener services of this process (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class NodeApi {

    NodeApi() {
    }

    public PendingResult<t> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new t(DataLayer.nodes(client)));
    }
}
