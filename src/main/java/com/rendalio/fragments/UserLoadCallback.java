/*
 * Receives the person that loadUser requested. On success it replaces the fragment's user field
 * with the loaded copy and rebinds every view. On either outcome it stops the spinner loadUser
 * started, but only while the fragment is still added.
 */
package com.rendalio.fragments;

import com.rendalio.shared.models.users.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserLoadCallback implements Callback<User> {
    final AboutPersonFragment aboutPersonFragment;

    UserLoadCallback(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void success(User loadedUser, Response response) {
        // A detached fragment is left unchanged, since binding needs its views and resources.
        if (aboutPersonFragment.isAdded()) {
            // update user for individual on success
            aboutPersonFragment.user = loadedUser;
            aboutPersonFragment.bindUser(aboutPersonFragment.user);

            aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (aboutPersonFragment.isAdded()) {
            // A failed load keeps the previous user and views as they were.
            aboutPersonFragment.refreshLayout.setRefreshing(false);
        }
    }
}
