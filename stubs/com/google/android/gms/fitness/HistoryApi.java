// Stand-in for Google Fit's history service (insert as a, the name the product calls it by):
// inserted data sets are kept in memory, where nothing reads them back, and success is reported.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public final class HistoryApi {

    private final List<DataSet> dataSets = new ArrayList<>();

    HistoryApi() {
    }

    /** Inserts a data set. */
    public synchronized PendingResult<Status> a(GoogleApiClient client, DataSet dataSet) {
        dataSets.add(dataSet);
        return new PendingResult<>(Status.SUCCESS);
    }

}
