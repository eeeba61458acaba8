/*
 * Handles the server's reply to a profile update, reaching AboutProfileFragment through the
 * confirm listener and then its click listener.
 */
package com.rendalio.fragments;

import com.rendalio.R;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileUpdateCallback implements Callback<UserProfile> {
    final ProfileEditConfirmListener owner;

    ProfileUpdateCallback(ProfileEditConfirmListener profileEditConfirmListener) {
        this.owner = profileEditConfirmListener;
    }

    @Override
    public void success(UserProfile userProfile, Response response) {
        handleSuccess(userProfile, response);
    }

    /**
     * The returned profile is copied into UserProfile before bindContactClicks runs, so the rows
     * choose between dialling and editing from the new numbers. fetchUser then forces a fresh
     * read, and its callback rebinds the views.
     */
    public void handleSuccess(UserProfile userProfile, Response response) {
        if (owner.owner.fragment.isAdded()) {
            UserProfile.updateFrom(userProfile);
            owner.owner.fragment.bindContactClicks();
            owner.owner.fragment.fetchUser(userProfile, true);
            AppUtils.showSuccessMessage(R.string.profile_updated, owner.owner.fragment.getActivity());
            owner.owner.fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // reload runs before the isAdded check, so it happens even when the fragment is gone; only
        // the spinner update needs the fragment.
        UserProfile.reload();
        if (owner.owner.fragment.isAdded()) {
            owner.owner.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
