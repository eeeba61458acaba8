/*
 * Handles the server reply to accepting a pending connection request made from
 * PeopleFragment.accept. Both outcomes dismiss the progress dialog that accept showed. Success
 * also drops the accepted row and reloads the connections, while failure shows an error snackbar.
 */
package com.rendalio.fragments;

import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AcceptRequestCallback implements Callback<User> {

    final PeopleFragment fragment;
    /**
     * Adapter index of the request row, captured when the user tapped accept.
     */
    final int position;

    AcceptRequestCallback(PeopleFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void success(User user, Response response) {
        onAccepted(user, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.progressDialog.dismiss();
            AppUtils.showErrorSnackbar(error, fragment.getActivity());
        }
    }

    public void onAccepted(User user, Response response) {
        if (fragment.isAdded()) {
            fragment.progressDialog.dismiss();
            fragment.adapter.removeItem(position);

            // reload connections
            fragment.refresh();
        }
    }
}
