/*
 * Receives the connected-users list and shows it in a freshly built ConnectionAdapter. It then
 * chains the pending-requests fetch, whose callback adds requests above the connections and stops
 * the refresh spinner. On failure the empty view is shown, the spinner is stopped and the add
 * button is brought back, and no pending requests are fetched.
 */
package com.rendalio.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.rendalio.adapters.ConnectionAdapter;
import com.rendalio.shared.models.users.UserPayload;
import com.rendalio.shared.models.users.UserResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.rendalio.utils.AppUtils;

class ConnectionsCallback implements Callback<List<UserResponse>> {

    final PeopleFragment fragment;
    /**
     * Whether this load bypasses the cache. It is forwarded so the pending-requests fetch uses the
     * same cache policy.
     */
    final boolean refresh;

    ConnectionsCallback(PeopleFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void success(List<UserResponse> userResponses, Response response) {
        showConnections(userResponses, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.refreshLayout.setRefreshing(false);
            AppUtils.animateFabIn(fragment.addFab, false);
        }
    }

    public void showConnections(List<UserResponse> userResponses, Response response) {
        if (fragment.isAdded()) {
            if (userResponses == null || userResponses.isEmpty())
                fragment.emptyView.setVisibility(View.VISIBLE);
            else
                fragment.emptyView.setVisibility(View.GONE);

            // A null response becomes an empty list, so the adapter never receives null.
            List<UserPayload> items = new ArrayList<>();
            if (userResponses != null)
                items.addAll(userResponses);
            // A new adapter replaces the old one, so rows from an earlier load are no longer
            // shown.
            fragment.adapter = new ConnectionAdapter(items, fragment, fragment.getActivity());
            fragment.recyclerView.setAdapter(fragment.adapter);

            // load pending requests after loading connections
            fragment.loadPendingRequests(refresh);
        }
    }
}
