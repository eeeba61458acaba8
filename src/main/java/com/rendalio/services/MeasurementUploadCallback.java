/*
 * Handles the server's reply to a measurement upload that MobileService.uploadMeasurement starts.
 * On success it passes the same draft to a new FitInsertTask, so Google Fit only gets measurements
 * the server accepted. On failure it logs the error and drops the draft.
 */
package com.rendalio.services;

import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.utils.ErrorReporter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementUploadCallback implements Callback<Measurement> {
    final MobileService service;
    /**
     * Kept so the Fit insert uses the draft as it was sent, not the Measurement returned by the
     * server.
     */
    final MeasurementDraft draft;

    MeasurementUploadCallback(MobileService service, MeasurementDraft draft) {
        this.service = service;
        this.draft = draft;
    }

    @Override
    public void success(Measurement measurement, Response response) {
        ErrorReporter.logInfo(MobileService.TAG, "Measurement uploaded successfully.");
        // insert the measurement's DataSet into Google Fit
        new FitInsertTask(this.service, this.draft).execute();
    }

    @Override
    public void failure(RetrofitError error) {
        // No retry: once logged, the draft is not kept anywhere else.
        ErrorReporter.logException(MobileService.TAG, new Exception("Error when uploading measurement: " + error.toString()));
    }
}
