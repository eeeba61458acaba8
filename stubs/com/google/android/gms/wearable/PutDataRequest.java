// Stand-in for the Wearable data layer's PutDataRequest: the data item to put.
package com.google.android.gms.wearable;

public final class PutDataRequest {

    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}
