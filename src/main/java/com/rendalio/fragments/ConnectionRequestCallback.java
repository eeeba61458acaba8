/*
 * Receives the result of sending a connection request to a user found by email search, and reaches
 * the fragment through the SearchUserCallback that started it.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ConnectionRequestCallback implements Callback<User> {

    final SearchUserCallback callback;

    ConnectionRequestCallback(SearchUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(User user, Response response) {
        onRequestSent(user, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Failure only closes the progress dialog and shows no message. The isAdded check keeps
        // the callback from touching a detached fragment.
        if (callback.fragment.isAdded()) {
            callback.fragment.progressDialog.dismiss();
        }
    }

    public void onRequestSent(User user, Response response) {
        if (callback.fragment.isAdded()) {
            callback.fragment.progressDialog.dismiss();
            // The confirmation and the log entry happen only on success.
            AppUtils.showSuccessMessage(R.string.connection_request_sent,
                    callback.fragment.getActivity());
            DebugLog.log("Connection request sent");
        }
    }
}
