/*
 * Second step of the people-list load, run after ConnectionsCallback has installed a fresh
 * adapter. Received requests are inserted at the top of that adapter. Every outcome stops the
 * refresh spinner and brings the add button back in.
 */
package com.rendalio.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.rendalio.shared.models.users.ConnectionRequest;
import com.rendalio.shared.models.users.UserPayload;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PendingRequestsCallback implements Callback<List<ConnectionRequest>> {

    final PeopleFragment fragment;

    PendingRequestsCallback(PeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<ConnectionRequest> connectionRequests, Response response) {
        showPendingRequests(connectionRequests, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.refreshLayout.setRefreshing(false);
            AppUtils.animateFabIn(fragment.addFab, false);
        }
    }

    public void showPendingRequests(List<ConnectionRequest> connectionRequests, Response response) {
        if (fragment.isAdded()) {
            // The empty view shows for a null response, or when there are neither requests nor
            // connections. Example: zero requests with three connections takes the else branch,
            // which hides the empty view and inserts nothing.
            if (connectionRequests == null || (connectionRequests.isEmpty() && fragment.adapter.getItemCount() == 0)) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setRefreshing(false);
                AppUtils.animateFabIn(fragment.addFab, false);
            }
            else {
                fragment.emptyView.setVisibility(View.GONE);
                List<UserPayload> items = new ArrayList<>();
                items.addAll(connectionRequests);
                // Position 0 places the requests above the connections, and the scroll makes them
                // visible.
                fragment.adapter.insertItems(items, 0);
                fragment.recyclerView.scrollToPosition(0);
                fragment.refreshLayout.setRefreshing(false);
                AppUtils.animateFabIn(fragment.addFab, false);
            }
        }
    }
}
