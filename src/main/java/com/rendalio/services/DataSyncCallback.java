/*
 * Reports the outcome of putting a measurement request into the wearable data layer, the put that
 * MobileService.sendMeasurementRequest makes. Each outcome is logged, and the failing branch may
 * also report back to the server.
 */
package com.rendalio.services;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.g;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.utils.ErrorReporter;

class DataSyncCallback implements ResultCallback<g> {
    final MobileService service;
    final MeasurementRequest request;

    DataSyncCallback(MobileService service, MeasurementRequest request) {
        this.request = request;
        this.service = service;
    }

    @Override
    public void a(g result) {
        if (!result.a().e()) {
            ErrorReporter.logException(MobileService.TAG, new Exception("Failed to sync DataItem: " + result.a().f() + ", " + result.a().c()));
            // Requests with no requester get only the log entry. For the others, an Error built
            // with 0 is uploaded through sendMeasurementError together with the original request.
            if (request.getRequester() != null) {
                com.rendalio.shared.models.Error error = new com.rendalio.shared.models.Error(0, service);
                service.sendMeasurementError(error, request);
            }
        } else {
            ErrorReporter.logInfo(MobileService.TAG, "Data item set: " + result.b().getUri());
        }
    }
}
