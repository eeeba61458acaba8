// Stand-in for the Wearable data layer's shrunk com.google.android.gms.wearable.g, the result of
// putting a data item (a: status, b: the data item).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

public final class g {

    private final Status status;
    private final DataItem dataItem;

    g(Status status, DataItem dataItem) {
        this.status = status;
        this.dataItem = dataItem;
    }

    public Status a() {
        return status;
    }

    public DataItem b() {
        return dataItem;
    }
}
