// Stand-in for the Wearable data layer's DataApi: a put data item reaches the other running
// listener services of this process at once (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class DataApi {

    DataApi() {
    }

    public PendingResult<g> putDataItem(GoogleApiClient client, PutDataRequest request) {
        return new PendingResult<>(new g(Status.SUCCESS, DataLayer.put(client, request)));
    }
}
