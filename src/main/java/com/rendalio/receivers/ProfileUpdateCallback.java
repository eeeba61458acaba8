/*
 * Retrofit callback for BatteryLevelReceiver's profile upload: a successful reply passes through
 * saveProfile into UserProfile.updateFrom, which merges and saves it.
 */
package com.rendalio.receivers;

import com.rendalio.models.UserProfile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileUpdateCallback implements Callback<UserProfile> {

    final BatteryLevelReceiver receiver;

    ProfileUpdateCallback(BatteryLevelReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void success(UserProfile loggedUser, final Response response) {
        saveProfile(loggedUser, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }

    public void saveProfile(UserProfile loggedUser, final Response response) {
        // A null reply is logged and dropped by updateFrom.
        UserProfile.updateFrom(loggedUser);
    }

}
