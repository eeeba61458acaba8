/*
 * Retrofit callback for the login request that SignInActivity sends. Success stores and reloads
 * the profile before openMain. Failure, or a profile that cannot be stored, dismisses the
 * activity's progress dialog and shows an error.
 */
package com.rendalio.activities;

import com.rendalio.R;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores the profile the server answers the login with, then opens the main screen.
 */
class LoginCallback implements Callback<UserProfile> {

    final SignInActivity activity;

    LoginCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserProfile profile, Response response) {
        // create reports whether the profile could be stored. When it returns false, the user
        // stays on sign-in and can tap the button again.
        if (UserProfile.create(profile)) {
            // The cached profile may still be the one of an earlier sign-in.
            UserProfile.reload();
            activity.openMain();
        } else {
            activity.progressDialog.dismiss();
            AppUtils.showErrorMessage(R.string.sign_in_failed, activity);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        ErrorReporter.logException(activity.tag, error);
        activity.progressDialog.dismiss();
        AppUtils.showErrorSnackbar(error, activity);
    }
}
