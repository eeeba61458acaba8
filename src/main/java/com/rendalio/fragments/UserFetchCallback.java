/*
 * Receives the result of fetchUser. On success it merges the fetched user into UserProfile and
 * rebinds from that merged profile rather than from the raw response; on either outcome it hides
 * the refresh spinner.
 */
package com.rendalio.fragments;

import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.users.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserFetchCallback implements Callback<User> {
    final AboutProfileFragment fragment;

    UserFetchCallback(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void success(User user, Response response) {
        handleSuccess(user, response);
    }

    public void handleSuccess(User user, Response response) {
        // The isAdded guard skips all the work, including the profile update, once the fragment
        // has left its activity.
        if (fragment.isAdded()) {
            UserProfile.updateFrom(user);
            fragment.bindUser(UserProfile.getCurrent());
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (fragment.isAdded()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
