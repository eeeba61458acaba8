/*
 * Runs after the edit dialog saves. It shows the refresh spinner and sends the current UserProfile
 * to the server, and ProfileUpdateCallback then rebinds the clicks, refetches the user and hides
 * the spinner.
 */
package com.rendalio.fragments;

import com.rendalio.api.APIManager;
import com.rendalio.dialogs.SaveCallback;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.DebugLog;

class ProfileEditConfirmListener implements SaveCallback {
    final ProfileEditClickListener owner;

    ProfileEditConfirmListener(ProfileEditClickListener profileEditClickListener) {
        this.owner = profileEditClickListener;
    }

    @Override
    public void onSaved() {
        DebugLog.log("Profile edited");
        owner.fragment.refreshLayout.setRefreshing(true);
        APIManager.getApiRequests().updateProfile(UserProfile.getCurrent(), new ProfileUpdateCallback(this));
    }
}
