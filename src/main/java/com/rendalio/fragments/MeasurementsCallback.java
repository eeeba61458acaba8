/*
 * Handles one page of a user's measurements requested by MeasurementsFragment.loadMeasurements. It
 * builds the adapter on the first response or appends to the existing one. It then advances the
 * fragment's page counter, or marks the end when a page comes back empty, and notifies the host
 * listener. Finally it clears the loading flag and the spinner so scrolling can request the next
 * page.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.adapters.MeasurementAdapter;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementsCallback implements Callback<List<Measurement>> {

    final MeasurementsFragment fragment;
    /**
     * The user whose measurements these are; it is passed to a newly built adapter.
     */
    final User user;

    MeasurementsCallback(MeasurementsFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void success(List<Measurement> measurements, Response response) {
        handleMeasurements(measurements, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            // A failed first page shows the placeholder. A failed later page leaves the list
            // as it is.
            if (fragment.page == 0)
                fragment.placeholderView.setVisibility(View.VISIBLE);
            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    public void handleMeasurements(List<Measurement> measurements, Response response) {
        if (fragment.isAdded()) {
            // The placeholder appears only when the first page is empty. An empty later page just
            // hides it.
            if (fragment.page == 0 && (measurements == null || measurements.isEmpty()))
                fragment.placeholderView.setVisibility(View.VISIBLE);
            else
                fragment.placeholderView.setVisibility(View.GONE);

            // A null adapter means a first load or a reload after a deletion event; otherwise the
            // page is appended.
            if (fragment.adapter == null) {
                fragment.adapter = new MeasurementAdapter(user, measurements, fragment.getActivity());
                fragment.recyclerView.setAdapter(fragment.adapter);
            } else
                fragment.adapter.appendItems(measurements);

            // Example: pages 0 and 1 with items leave page at 2. If page 2 then comes back empty,
            // reachedEnd turns true and page stays at 2.
            if (measurements == null || measurements.isEmpty())
                fragment.reachedEnd = true;
            else
                fragment.page++;

            fragment.listener.onMeasurementsDownloaded(measurements);

            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
