/*
 * Receives the result of the error upload started by MobileService.sendMeasurementError. Both its
 * success and failure handlers take no action.
 */
package com.rendalio.services;

import com.rendalio.shared.models.measurements.Measurement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ErrorUploadCallback implements Callback<Measurement> {

    final MobileService service;

    ErrorUploadCallback(MobileService service) {
        this.service = service;
    }

    @Override
    public void success(Measurement measurement, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
