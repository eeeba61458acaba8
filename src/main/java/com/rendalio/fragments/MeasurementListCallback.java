/*
 * Handles each page of notification items for FeedFragment and updates the fragment's fields
 * directly: placeholder visibility, adapter, end flag, page offset, loading flag and spinner.
 * notificationOffset counts pages, not items: a first page of 10 items creates the adapter and
 * moves the offset from 0 to 1.
 */
package com.rendalio.fragments;

import android.view.View;

import java.util.List;

import com.rendalio.adapters.FeedAdapter;
import com.rendalio.shared.models.notifications.NotificationItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MeasurementListCallback implements Callback<List<NotificationItem>> {

    final FeedFragment fragment;

    MeasurementListCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<NotificationItem> notificationItems, Response response) {
        if (!fragment.isAdded()) {
            return;
        }

        // The placeholder shows only when the first page comes back null or empty; any later page
        // hides it.
        if (fragment.notificationOffset == 0 && (notificationItems == null || notificationItems.isEmpty())) {
            fragment.placeholderView.setVisibility(View.VISIBLE);
        } else {
            fragment.placeholderView.setVisibility(View.GONE);
        }

        if (fragment.adapter == null) {
            fragment.adapter = new FeedAdapter(notificationItems, fragment.getActivity());
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.appendItems(notificationItems);
        }

        // An empty page ends the feed: reachedEnd stops scroll loading, and the offset does
        // not advance.
        if (notificationItems == null || notificationItems.isEmpty()) {
            fragment.reachedEnd = true;
        } else {
            fragment.notificationOffset++;
        }

        fragment.isLoading = false;
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!fragment.isAdded()) {
            return;
        }

        // A failed first page shows the placeholder; a failed later page leaves the items already
        // shown.
        if (fragment.notificationOffset == 0) {
            fragment.placeholderView.setVisibility(View.VISIBLE);
        }

        // Clearing isLoading lets ListScrollListener request pages again, on failure as on
        // success.
        fragment.isLoading = false;
        fragment.refreshLayout.setRefreshing(false);
    }

}
