/*
 * Handles the result of searching for a user by email, started from PeopleFragment.searchByEmail
 * with the progress dialog already showing. A null user opens a not-found dialog that offers to
 * invite them. A found user is sent a connection request, and its ConnectionRequestCallback closes
 * the dialog. Failure closes the dialog without a message.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SearchUserCallback implements Callback<User> {

    final PeopleFragment fragment;

    SearchUserCallback(PeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(User user, Response response) {
        onUserFound(user, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.progressDialog.dismiss();
        }
    }

    public void onUserFound(final User user, Response response) {
        // Once the fragment is detached, nothing here runs.
        if (fragment.isAdded()) {
            // no user was found for the searched email. offer to invite
            if (user == null) {
                fragment.progressDialog.dismiss();
                DebugLog.log("Searched user not found");

                // InviteClickListener receives this callback so it can reach the fragment's
                // activity for sharing.
                AppUtils.createTitledDialog(fragment.getString(R.string.person_not_found),
                        fragment.getString(R.string.invite_your_loved_ones), fragment.getActivity())
                        .setNegativeButton(fragment.getString(R.string.cancel), null)
                        .setPositiveButton(fragment.getString(R.string.invite), new InviteClickListener(this))
                        .show();
            }
            // user found. send connection request
            else {
                // The dialog stays visible while the connection request is in flight.
                fragment.progressDialog.show();
                DebugLog.log("Searched user found");
                APIManager.getApiRequests().createConnectionRequest(user.getPersonId(),
                        new ConnectionRequestCallback(this));
            }
        }
    }
}
