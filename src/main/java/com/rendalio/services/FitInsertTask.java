/*
 * Copies a measurement draft into Google Fit on an AsyncTask worker thread, after
 * MeasurementUploadCallback has seen the server accept the upload. The data set itself comes from
 * MobileService.buildDataSet. The outcome is only logged.
 */
package com.rendalio.services;

import android.os.AsyncTask;

import com.google.android.gms.fitness.data.DataSet;
import com.rendalio.shared.models.measurements.MeasurementDraft;
import com.rendalio.utils.ErrorReporter;

import java.util.concurrent.TimeUnit;

/**
 * Async Task that handles Google Fit Data Insert API calls in the background
 */
class FitInsertTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies both buildDataSet and the apiClient passed to the Fit call.
     */
    final MobileService service;

    /**
     * The same draft that was uploaded, so Fit receives the pulses the server accepted.
     */
    private final MeasurementDraft draft;

    FitInsertTask(MobileService service, MeasurementDraft draft) {
        this.service = service;
        this.draft = draft;
    }

    /**
     * Runs off the main thread, so the Fit call and the one-minute argument given to its result
     * don't hold up the UI.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // build the DataSet and insert it into Google Fit History
        DataSet dataSet = this.service.buildDataSet(this.draft);

        ErrorReporter.logInfo(MobileService.TAG, "Inserting DataSet into Google Fit History");
        com.google.android.gms.common.api.Status insertStatus =
                com.google.android.gms.fitness.Fitness.p.a(service.apiClient, dataSet)
                .a(1L, TimeUnit.MINUTES);

        // Either branch only writes a log line. Nothing is retried, and the task returns null to
        // its caller.
        if (!insertStatus.e()) {
            ErrorReporter.logException(MobileService.TAG,
                    new Exception("There was a problem inserting DataSet to Google Fit."));
        } else {
            ErrorReporter.logInfo(MobileService.TAG, "Data insert to Google Fit was successful!");
        }
        return null;
    }
}
