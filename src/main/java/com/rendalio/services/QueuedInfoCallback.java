package com.rendalio.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.rendalio.adapters.ItemListAdapter;

/**
 * Reports the outcome of sending the measurement queued info to the handset; it only logs.
 */
final class QueuedInfoCallback implements ResultCallback<DataApi.DataItemResult> {
    final WearableService service;

    QueuedInfoCallback(final WearableService service) {
        this.service = service;
    }

    @Override
    public void onResult(final DataApi.DataItemResult result) {
        if (result.getStatus().isSuccess())
            ItemListAdapter.debug(WearableService.tag, "Sent measurement queued info: " + result.getDataItem().getUri());
        else
            ItemListAdapter.logException(WearableService.tag, new Exception("Failed to send measurement queued info: " + result.getStatus()));
    }
}
